/*
 * When run, starts a LabelListTask for the held list activity, with no parameters and its flag set
 * to false.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.LabelListTask;

class LebelListLoadRunnable implements Runnable{

	final LebelListActivity activity;
	
	LebelListLoadRunnable(LebelListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		new LabelListTask(activity,false).execute();
	}

}
