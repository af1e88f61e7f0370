/*
 * Finishes the ConversationListActivity it was built with when the view it listens on is clicked.
 */
package com.peltazo.teamspace.rongim;

import android.view.View;

class ConversationListFinishListener implements View.OnClickListener {
	final ConversationListActivity activity;
	ConversationListFinishListener(ConversationListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
