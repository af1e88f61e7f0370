/*
 * Click handler that asks the personal home page activity it was built with to open its
 * more-actions dialog.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	ActionClickListener(final PersonalHomePageAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showMoreDialog();
	}
}
