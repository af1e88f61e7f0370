/*
 * When run, starts a LabelDetailTask for whatever label the activity holds at that moment, not at
 * construction.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.LabelDetailTask;

class LabelDetailLoadRunnable implements Runnable{

	final LabelDetailActivity activity;
	
	LabelDetailLoadRunnable(LabelDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		new LabelDetailTask(activity,true).execute(activity.label);
	}

}
