/*
 * Pull-to-refresh handler for the joined-users list. Pulling down does nothing. Pulling up moves
 * the activity's page counter on by one and then requests that page through LoadUsersTask, using
 * the same field mapping as the initial load.
 */
package com.peltazo.teamspace.mine;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltazo.teamspace.mine.result.UserPageResult;

class LabelJoinUserRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final LabelJoinUserActivity activity;
	
	LabelJoinUserRefreshListener(LabelJoinUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	// 上拉加载下一页
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves before the request is built; for example, page 1 becomes 2 and the
		// request asks for page 2.
		int page = activity.page + 1;
		activity.page = page;
		UserPageResult user = new UserPageResult();
		user.title = activity.labelId;
		user.tag = activity.pageSize;
		user.subtitle = String.valueOf(page);
		activity.new LoadUsersTask(activity,true).execute(user);
	}

}
