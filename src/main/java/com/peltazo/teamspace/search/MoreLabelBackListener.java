/*
 * Closes the held MoreLabelActivity by calling finish whenever the attached view is clicked.
 */
package com.peltazo.teamspace.search;

import android.view.View;

class MoreLabelBackListener implements View.OnClickListener{
	final MoreLabelActivity activity;
	MoreLabelBackListener(MoreLabelActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
