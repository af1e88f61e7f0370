/*
 * Closes the joined-users screen by calling finish() on the held activity on any click.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class LabelJoinUserCloseListener implements View.OnClickListener{

	final LabelJoinUserActivity activity;
	
	LabelJoinUserCloseListener(LabelJoinUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
