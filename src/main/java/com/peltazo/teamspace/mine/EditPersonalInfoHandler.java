/*
 * Receives the byte length posted by ByteLengthRunnable as message 1001 and shows a toast when it
 * equals the activity's maxLength. Every message is then passed to Handler's own handleMessage.
 */
package com.peltazo.teamspace.mine;

import android.os.Handler;
import android.os.Message;

import com.peltazo.teamspace.util.DialogHelper;

/**
 * 消息处理
 * 
 */
class EditPersonalInfoHandler extends Handler
{

	final EditPersonalInfoActivity activity;

	EditPersonalInfoHandler(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 1001:
			int maxValue = msg.arg1;
			if (maxValue == activity.maxLength) {
				// A limit of 16 gets its own message giving 8 characters, since 8 two-byte
				// characters fill 16.
				if (activity.maxLength == 16) {
					DialogHelper.showToast(activity, "姓名长度不能大于8个字符", true);
				} else {
					DialogHelper.showToast(activity, "内容不能超过" + activity.maxLength
							+ "个字符", true);
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
