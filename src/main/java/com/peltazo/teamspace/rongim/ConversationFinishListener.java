/*
 * Finishes the ConversationActivity it was built with when the view it listens on is clicked.
 */
package com.peltazo.teamspace.rongim;

import android.view.View;

class ConversationFinishListener implements View.OnClickListener {
	final ConversationActivity activity;
	ConversationFinishListener(ConversationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
