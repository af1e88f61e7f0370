/*
 * Gets screen-size strings and widths from a Context's display metrics, and hides or toggles the
 * soft keyboard for an activity.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

	/**
	 * "width*height" in pixels, sent to the server as phoneSize.
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 pixel display gives "1080*1920".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Hides the keyboard of the screen's focused view; context is the screen.
	 */
	public static void hideKeyboard(Context context) {
		// A non-Activity context throws ClassCastException at this cast. A screen with no focused
		// view is left as it is.
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED, as
		// DisplayUtils.showInputMethod does, stays up when this call would hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
