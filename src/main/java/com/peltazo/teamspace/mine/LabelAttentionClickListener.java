/*
 * Toggles whether the shown label is followed. A logged-out user only gets a toast asking them to
 * log in. Otherwise the label's ifFavorite flag and the button image flip at once, and
 * FavoriteLabelTask is sent the label with true to follow or false to unfollow.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.task.FavoriteLabelTask;
import com.peltazo.teamspace.util.DialogHelper;

class LabelAttentionClickListener implements View.OnClickListener{

	final LabelDetailActivity activity;
	
	LabelAttentionClickListener(LabelDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		if (!LabelDetailActivity.isLoggedIn()) {
			DialogHelper.showToast(LabelDetailActivity.appContext,"请先登陆", false);
		} else {
			// The flag is read before it flips, so a followed label (true) becomes unfollowed and
			// the task gets false.
			if (activity.label.ifFavorite) {
				activity.label.ifFavorite = false;
				activity.addButton.setBackgroundResource(R.drawable.add_attention);
				new FavoriteLabelTask(activity,true,false).execute(activity.label);
			} else {
				activity.label.ifFavorite = true;
				activity.addButton.setBackgroundResource(R.drawable.cancel_attention);
				new FavoriteLabelTask(activity,true,true).execute(activity.label);
			}
		}
	}

}
