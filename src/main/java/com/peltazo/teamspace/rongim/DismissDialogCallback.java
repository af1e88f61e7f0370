/*
 * Dismisses the BlackListActivity's dialog when the action fires; activity.dialog must already be
 * set.
 */
package com.peltazo.teamspace.rongim;

import com.peltazo.teamspace.dialog.ActionCallback;

class DismissDialogCallback implements ActionCallback {
	final BlackListActivity activity;
	DismissDialogCallback(BlackListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
