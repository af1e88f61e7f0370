/*
 * Option handler for a choice dialog. It dismisses the dialog and calls handleReportResult with
 * RESULT_OK and an intent holding the int extra "date" equal to 10, mimicking an activity result.
 */
package com.peltazo.teamspace.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DateChoiceTenListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	private final Dialog dialog;

	DateChoiceTenListener(final PersonalHomePageAcitity activity,
			final Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("date", 10);
		activity.handleReportResult(Activity.RESULT_OK, intent);
		dialog.dismiss();
	}
}
