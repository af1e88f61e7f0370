/*
 * Closes the held MoreUserActivity by calling finish whenever the attached view is clicked.
 */
package com.peltazo.teamspace.search;

import android.view.View;

class MoreUserBackListener implements View.OnClickListener{
	final MoreUserActivity activity;
	MoreUserBackListener(MoreUserActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
