/*
 * Starts FavoriteUserTask2 with the logged-in user's id as a string; loginInfo and its user must
 * already be set, or this throws.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.FavoriteUserTask2;

/**
 * 关注界面数据
 * 
 */
class FocusLoadRunnable2 implements Runnable
{

	final FansAndFocusActivity activity;

	FocusLoadRunnable2(FansAndFocusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		String userName = String.valueOf(FansAndFocusActivity.loginInfo.user.userId);
		new FavoriteUserTask2(activity).execute(userName);
	}
}
