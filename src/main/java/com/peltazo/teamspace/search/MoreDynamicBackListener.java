/*
 * Closes the held MoreDynamicActivity by calling finish whenever the attached view is clicked.
 */
package com.peltazo.teamspace.search;

import android.view.View;

class MoreDynamicBackListener implements View.OnClickListener{
	final MoreDynamicActivity activity;
	MoreDynamicBackListener(MoreDynamicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
