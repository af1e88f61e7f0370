package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.mine.task.FavoriteLabelTask;
import com.peltazo.teamspace.model.LabelBean;

/**
 * Submits the chosen interests as one id string, only after the activity's selection check passes.
 */
class InterestSubmitListener implements View.OnClickListener{
	final InterestChoseActivity activity;
	InterestSubmitListener(InterestChoseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.checkSelection()){
			LabelBean label = new LabelBean();
			// The ids are joined by the activity's buildIdString into the single labelIds
			// field.
			label.labelIds = activity.buildIdString(activity.selectedInterests);
			new FavoriteLabelTask(activity,true,true).execute(label);
		}
	}
}
