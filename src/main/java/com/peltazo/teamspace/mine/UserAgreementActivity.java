/*
 * Shows the user agreement layout under a title bar whose only click handler is
 * UserAgreementBackClickListener. On creation it registers in ActivityStack under its class name.
 */
package com.peltazo.teamspace.mine;

import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;

public class UserAgreementActivity extends BaseActivity {

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.user_agreement_layout);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		// Only the left slot gets a listener; the other slots are null or 0, so the bar has no
		// right button.
		titleBar.setup("用户协议", 0, new UserAgreementBackClickListener(
				UserAgreementActivity.this), null, null, null,
				null, 0, null, null, null);
	}
}
