/*
 * Screen with a single switch that turns message do-not-disturb on or off in the RongIM client.
 * The switch starts from the saved rong_disturb preference, which defaults to on. Each change
 * writes the preference first, then either sets quiet hours starting at 00:00:00 plus
 * do-not-disturb for private conversations, or posts a runnable that clears it. When RongIM or its
 * client is unavailable, the IM calls are skipped and only the preference changes.
 */
package com.peltazo.teamspace.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.DateUtils;
import com.peltazo.teamspace.util.PrefUtils;
import com.peltazo.teamspace.view.SlideSwitch;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Date;

public class RongDisturbActivity extends BaseActivity implements SlideSwitch.SwitchChangeListener{

	final static String TAG = RongDisturbActivity.class.getSimpleName();
	private SlideSwitch switchView;
	
	private String timeFormat = "HH:mm:ss";
	
	boolean disturbOn = false;
	/**
	 * The handler is created with the activity on the main thread, so runnables posted to it run
	 * on the main looper.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_rongdisturb);
		initViews();
	}
	
	protected void initViews() {
		switchView = (SlideSwitch) findViewById(R.id.notification_checkbox);
		switchView.setSwitchChangeListener(this);
		boolean disturb = PrefUtils.getBoolean2("rong_disturb",true);
		if(disturb){
			switchView.setOpened(true);
		}else{
			switchView.setOpened(false);
		}
	}
	
	
	private void clearDoNotDisturb(){
		if(RongIM.getInstance()!=null&&RongIM.getInstance().getRongIMClient()!=null){
			// The clearing is posted rather than done inline, so it runs on a later pass of the
			// main looper after this switch callback returns.
			handler.post(new RongDisturbClearRunnable(this));
		}
	}
	
	/**
	 * 设置免打扰
	 */
	private void enableDoNotDisturb(){
		// Both ends are parsed with timeFormat. The quiet window starts at midnight and lasts the
		// minute span that DateUtils.diffMinutes reports between them, cast to int.
		Date t1 = DateUtils.parseDate("00:00:00", timeFormat);
		Date t2 = DateUtils.parseDate("23:59:00", timeFormat);
		int spanMinutes = (int) DateUtils.diffMinutes(t1,t2);
		if(RongIM.getInstance()!=null&&RongIM.getInstance().getRongIMClient()!=null){
			RongIM.getInstance().getRongIMClient().setNotificationQuietHours("00:00:00", spanMinutes, new RongDisturbSetCallback(this));
			RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "", Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongDisturbStatusCallback(this));
		}
	}
	
	@Override
	public void onSwitchChanged(View view, boolean isChecked) {
		// Only the switch found in initViews is acted on; events from any other view are ignored.
		if(view == switchView){
			if(isChecked){
				PrefUtils.putBoolean2("rong_disturb", true);
				enableDoNotDisturb();
			}else{
				PrefUtils.putBoolean2("rong_disturb", false);
				clearDoNotDisturb();
			}
		}
	}

}
