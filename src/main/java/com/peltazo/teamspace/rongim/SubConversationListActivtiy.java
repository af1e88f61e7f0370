/*
 * Only inflates the subconversationlist layout; the screen's content and behaviour come entirely
 * from that layout.
 */
package com.peltazo.teamspace.rongim;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peltazo.teamspace.R;

public class SubConversationListActivtiy extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subconversationlist);
	}
}
