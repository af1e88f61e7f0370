/*
 * Opens the list of users who joined the label. The label id goes through String.valueOf and is
 * passed as the labelId extra.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class LabelJoinClickListener implements View.OnClickListener{

	final LabelDetailActivity activity;
	
	LabelJoinClickListener(LabelDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity,LabelJoinUserActivity.class);
		intent.putExtra("labelId", String.valueOf(activity.label.labelId));
		activity.startActivity(intent);
	}

}
