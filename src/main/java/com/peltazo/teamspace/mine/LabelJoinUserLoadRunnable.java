/*
 * Requests the activity's current page of joined users without advancing it. UserPageResult's
 * generic fields carry the request: title is the label id, tag is the page size and subtitle is
 * the page number as text.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.result.UserPageResult;

class LabelJoinUserLoadRunnable implements Runnable{

	final LabelJoinUserActivity activity;
	
	LabelJoinUserLoadRunnable(LabelJoinUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		UserPageResult user = new UserPageResult();
		user.title = activity.labelId;
		user.tag = activity.pageSize;
		user.subtitle = String.valueOf(activity.page);
		activity.new LoadUsersTask(activity,true).execute(user);
	}

}
