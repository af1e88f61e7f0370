/*
 * Closes the label detail screen by calling finish() on the held activity on any click.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class LabelDetailCloseListener implements View.OnClickListener{

	final LabelDetailActivity activity;

	LabelDetailCloseListener(LabelDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
