/*
 * Static display and keyboard helpers that keep no state between calls. They read screen size from
 * the application's display metrics, show or hide the soft keyboard, check whether an activity is
 * on top of its task, and undo server HTML entities.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.peltazo.teamspace.MyApplication;

import java.util.List;

public class DisplayUtils {

	public static int getScreenWidth() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static void hideInputMethod(Context context) {
		// Does nothing for a non-Activity context or when no view has focus, because the window
		// token comes from the focused view.
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void showInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles rather than shows, so calling it while the keyboard is already up hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * True when the activity is the one on top of the running task.
	 */
	public static boolean isTopActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is asked for. The check compares class names, so any instance of the
		// same class on top counts.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && activity.getClass().getName().equals(top.getClassName());
	}

	/**
	 * Undoes the HTML entities the server puts into text; quotes stay escaped for the JSON body.
	 */
	public static String unescape(String text) {
		// "&amp;" is replaced last, so "&amp;lt;" ends as "&lt;" and is not turned further into
		// "<".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\\\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
