package com.peltazo.teamspace.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltazo.teamspace.MyApplication;

/**
 * Small values kept in the app's "MY_SP" preferences, e.g. the IM token and the quiet-hours switch.
 */
public class PrefUtils {

	/**
	 * A separate file from RongConfigManager's "rong_config"; keys are not shared between them.
	 */
	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
	}

	public static String getString2(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString2(String key, String value) {
		// commit writes synchronously, so a read right after sees the value.
		prefs().edit().putString(key, value).commit();
	}

	public static boolean getBoolean2(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean2(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
