/*
 * Click handler that closes the dialog it was built with. A null dialog turns the click into a
 * no-op.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	private final Dialog dialog;

	DismissDialogListener(final PersonalHomePageAcitity activity,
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
	}
}
