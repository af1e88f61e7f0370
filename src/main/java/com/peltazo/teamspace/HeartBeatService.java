/*
 * Background service started by BaseActivity on every resume. One worker thread loops every 30
 * seconds; while the app's task is on top, it posts to the notices endpoint. A status that
 * handleErrorCode maps to 3 reopens the welcome screen with a re-login prompt. A processed
 * non-empty response sets notifyPending; a later tick then broadcasts an intent with the
 * package-name action and msg=true if one of the top three tasks belongs to the app. beatCount,
 * reset by each start, holds that broadcast back for two ticks.
 */
package com.peltazo.teamspace;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.peltazo.teamspace.mine.result.LabelUserResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.Log2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatService extends Service implements Runnable {
	private static String noticeUrl;
	private static String restMsgKey = "KEY_REST_MSG";
	/**
	 * Both onStart and the worker thread write this field.
	 */
	public int beatCount = 0;
	/**
	 * Starts true, so the first eligible tick can broadcast.
	 */
	private boolean notifyPending = true;
	private Thread beatThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		if (beatThread != null) {
			// The interrupt wakes the sleeping worker, and run returns on the
			// InterruptedException.
			beatThread.interrupt();
		}
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		Log.i("@dev", "service onStart");
		// one poll loop for the service, however often it is started
		if (beatThread == null) {
			beatThread = new Thread(this);
			beatThread.start();
		}
		// Every start resets the counter, so the broadcast check waits again after each resume.
		this.beatCount = 0;
		super.onStart(intent, startId);
	}

	public boolean stopService(Intent name) {
		Log.i("@dev", ".stop().stop().stop().stop().stop().stop()getRestMsg() ");
		beatThread.stop();
		return super.stopService(name);
	}

	/**
	 * 心跳检测，应用在前台时每30秒拉取一次通知
	 */
	public void run() {
		while (true)
			try {
				// Trace from 0: tick 1 sees 0 and counts to 1, tick 2 sees 1 and counts to 2, and
				// tick 3 sees 2, checks, drops to 1 and counts back to 2. From then on every tick
				// checks, until onStart resets the counter to 0.
				if (this.beatCount > 1) {
					this.beatCount = 1;
					if (notifyPending) {
						ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						List<RunningTaskInfo> runningTaskInfos = activityManager
								.getRunningTasks(3);
						for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
							if (runningTaskInfo.topActivity.getPackageName()
									.equals("com.peltazo.teamspace")) {
								Intent it = new Intent("com.peltazo.teamspace");
								it.putExtra("msg", true);
								sendBroadcast(it);
								break;
							}
						}
						// The flag is cleared whether or not a matching task was found, so each
						// pending batch is checked only once.
						notifyPending = false;
					}
				}
				this.beatCount = (1 + this.beatCount);
				// The server is polled only while the top task belongs to this app.
				if(!isAppInBackground(getBaseContext())){
					fetchNotices(noticeUrl);
				}
				// The 30-second pause follows every tick; an interrupt during it ends the loop.
				Thread.sleep(30000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
	}

	/**
	 * 从服务器获取通知并进行数据处理
	 * 
	 * @param url 未使用，请求地址固定
	 */
	private void fetchNotices(String url) {
		String response = "";
		// Posts an empty parameter map to a fixed endpoint.
		response = HttpUtil.postJson("http://www.service.example/nbsc/getNotices.do", new HashMap<String, String>());
		LabelUserResult labelUserResult = new LabelUserResult();

		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject responseObject = new JSONObject(response);
				// status and message are copied only when present; otherwise the result keeps its
				// initial values.
				if (responseObject.has("status"))
					labelUserResult.code = responseObject.optInt("status", 0);
				if (responseObject.has("message"))
					labelUserResult.message = responseObject.optString("message", "");

				// 100 means success. Any other status goes to handleErrorCode, and the method
				// returns without setting notifyPending; only code 3 has an effect here.
				if (100 != labelUserResult.code) {
					if (1 == labelUserResult.handleErrorCode(labelUserResult.code)) {
					} else if (3 == labelUserResult.handleErrorCode(labelUserResult.code)) {
						Intent intent = new Intent(getBaseContext(), BeforeMainActivity.class);
						// NEW_TASK is needed because the activity is started from a service
						// context rather than an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
						getApplication().startActivity(intent);
					}
					return;
				}
				// The parsed notices stay only in the local result object.
				labelUserResult.notices = labelUserResult.parseNotices(responseObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a success or after a JSON parse failure, so either one marks notices
			// as pending.
			notifyPending = true;
		}
	}
	
	/**
	 * Only the single top task is inspected; an empty task list counts as foreground.
	 */
	public static boolean isAppInBackground(Context context) {
	    ActivityManager am=(ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
	    List<RunningTaskInfo> tasks =am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        Log2.debug("devlog", "activityName:"+topActivity.getPackageName());
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
