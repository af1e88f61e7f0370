package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.FansListTask;

/**
 * 粉丝数据获取
 * 
 */
class FansLoadRunnable implements Runnable
{

	final FansAndFocusActivity activity;

	FansLoadRunnable(FansAndFocusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Assumes loginInfo and its user are not null.
		String userName = String.valueOf(FansAndFocusActivity.loginInfo.user.userId);
		new FansListTask(activity).execute(userName);
	}
}
