/*
 * Closes the held DreamUploadActivity by calling finish whenever the attached view is clicked.
 */
package com.peltazo.teamspace.search;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final DreamUploadActivity activity;
	BackClickListener(DreamUploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
