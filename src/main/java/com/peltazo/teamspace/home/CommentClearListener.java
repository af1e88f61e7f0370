/*
 * Empties the detail screen's comment input box when the bound view is clicked.
 */
package com.peltazo.teamspace.home;

import android.view.View;

class CommentClearListener implements View.OnClickListener {
	final DynamicDetailAcitity activity;
	CommentClearListener(DynamicDetailAcitity acitity) {
		this.activity = acitity;
	}
	public void onClick(View v) {
		activity.etSendMessage.setText("");
	}
}
