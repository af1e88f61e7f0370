/*
 * Click handler that closes the personal home page by calling finish on the activity it holds.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	FinishClickListener(final PersonalHomePageAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
