/*
 * Runs on the Timer's thread and only sends message 1 to the activity's handler, so any view
 * updates happen on the handler's thread.
 */
package com.peltazo.teamspace.mine;

import android.os.Message;

import java.util.TimerTask;

/**
 * 计时器任务
 */
class ChangePswdTimerTask extends TimerTask
{

	final ChangePswdActivity activity;
	
	ChangePswdTimerTask(ChangePswdActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
