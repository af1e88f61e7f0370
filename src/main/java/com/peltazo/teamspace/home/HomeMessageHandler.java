/*
 * Forwards every message it receives to HomeFragment.dispatchMessage, on the looper this handler
 * was created with.
 */
package com.peltazo.teamspace.home;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
	final HomeFragment fragment;

	HomeMessageHandler(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		this.fragment.dispatchMessage(msg);
	}
}
