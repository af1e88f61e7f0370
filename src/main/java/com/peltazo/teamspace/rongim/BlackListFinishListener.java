/*
 * Finishes the given BlackListActivity whenever the view it is set on is clicked.
 */
package com.peltazo.teamspace.rongim;

import android.view.View;

class BlackListFinishListener implements View.OnClickListener {
	final BlackListActivity activity;
	BlackListFinishListener(BlackListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
