/*
 * Closes the held about activity by calling finish() on any click of the view this listener is
 * attached to.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class AboutPeltazoCloseListener implements View.OnClickListener{
	final AboutPeltazoActivity activity;
	AboutPeltazoCloseListener(AboutPeltazoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
