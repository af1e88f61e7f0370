/*
 * Starts the first network load of the home feed: page 1, 10 rows, empty user and target ids.
 * HomeFragment posts it to its root view after showing any cached page.
 */
package com.peltazo.teamspace.home;

import com.peltazo.teamspace.home.comment.DynamicDetailResult;

class InitialLoadRunnable implements Runnable {
	final HomeFragment fragment ;
	InitialLoadRunnable(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}
	public void run() {
		DynamicDetailResult dynamicDetailResult = new DynamicDetailResult();
		dynamicDetailResult.userId = "";
		dynamicDetailResult.targetId = "";
		dynamicDetailResult.page = "1";
		dynamicDetailResult.pageSize = "10";
		this.fragment.new LoadDynamicListTask(this.fragment.getActivity()).execute(dynamicDetailResult);//加载首页信息
	}
}
