/*
 * Forwards a measured byte length to the edit activity's handler as message 1001, with the length
 * in arg1, which EditPersonalInfoHandler compares against the field's limit.
 */
package com.peltazo.teamspace.mine;

import android.os.Message;

class ByteLengthRunnable implements Runnable
{

	final ByteLengthTextWatcher watcher;
	private final int length;

	ByteLengthRunnable(ByteLengthTextWatcher watcher, int length)
	{
		this.watcher = watcher;
		this.length = length;
	}

	@Override
	public void run()
	{
		Message msg = new Message();
		msg.what = 1001;
		msg.arg1 = length;
		watcher.activity.handler.sendMessage(msg);
	}
}
