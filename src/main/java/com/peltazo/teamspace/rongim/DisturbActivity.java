package com.peltazo.teamspace.rongim;

import android.os.Handler;
import android.os.Message;

import com.peltazo.teamspace.mine.RongDisturbActivity;

/**
 * The quiet-hours screen under its rongim name; the screen itself is mine.RongDisturbActivity.
 * Its handler records a removal of the quiet hours (what 2) in the IM settings.
 */
public class DisturbActivity extends RongDisturbActivity {

	static final String TAG = DisturbActivity.class.getSimpleName();

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 2 is handled; any other message is ignored. commit writes the flag before
			// returning.
			if (msg.what == 2) {
				RongConfigManager.getInstance().getPreferences().edit().putBoolean("IS_SETTING", false).commit();
			}
		}
	};
}
