/*
 * Starts loading labels for the interest chooser by running a new LabelListTask with its flag set
 * to false.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.LabelListTask;

/**
 * 兴趣数据
 * 
 */
class InterestChoseLoadRunnable implements Runnable
{

	final InterestChoseActivity activity;

	InterestChoseLoadRunnable(InterestChoseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new LabelListTask(activity, false).execute(new Void[0]);
	}
}
