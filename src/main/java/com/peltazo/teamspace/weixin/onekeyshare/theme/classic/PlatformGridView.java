/*
 * Shows one text row per platform name in a vertical list: the constructor starts a
 * PlatformLoadThread, and a message with what 1 rebuilds the rows from platforms.
 */
package com.peltazo.teamspace.weixin.onekeyshare.theme.classic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

/**
 * The share menu's platform list: loaded by PlatformLoadThread, which reports what 1 when done.
 */
public class PlatformGridView extends LinearLayout implements Handler.Callback {

	Platform[] platforms;

	public PlatformGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		new PlatformLoadThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false for any other code lets the Handler's own handleMessage deal with it.
		if (msg.what != 1) {
			return false;
		}
		// Clearing first means a repeated what-1 message replaces the rows instead of adding more;
		// platforms must be set before that message arrives.
		removeAllViews();
		for (Platform platform : platforms) {
			TextView name = new TextView(getContext());
			name.setText(platform.getName());
			addView(name);
		}
		return true;
	}
}
