/*
 * Shows a static screen from new_office_layout. Its title bar close button only finishes the
 * activity through OfficeCloseListener. Unlike the dynamic and notice screens, it loads no list
 * and sets no result.
 */
package com.peltazo.teamspace.news;

import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;

public class NewOfficeActivity extends BaseActivity {

	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, getClass().getName());
		setContentView(R.layout.new_office_layout);
		initViews();
	}
	
	private void initViews() {
		titleBar=(TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("蜂小秘", 0, new OfficeCloseListener(this), null, null, null, null, 0, null, null, null);
	}

}
