/*
 * Reads the app's version name and keeps the logged-in session in the "SP_LOGIN_SP" preferences.
 * It can also end the app by notifying the analytics agent and finishing the activity stack.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.model.UserSession;
import com.umeng.analytics.MobclickAgent;

public class SessionUtils {

	/**
	 * The app's versionName, "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null when the package declares none; this maps it to "", as the
			// not-found case does.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getVersionNameSafe(Context context) {
		return getVersionName(context);
	}

	/**
	 * Stores the session under the SP_LOGIN_SP keys BaseActivity.isLoggedIn reads; false or a
	 * null session clears them.
	 */
	public static void saveLoginInfo(boolean isLogin, UserSession session) {
		SharedPreferences.Editor editor = MyApplication.getInstance()
				.getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE).edit();
		if (!isLogin || session == null) {
			// clear() wipes every key in this file, not only the ones written below, so a logout
			// leaves nothing behind.
			editor.clear().commit();
			return;
		}
		// session.user must be non-null here. MEMBERNO takes the session's own userId and USERID
		// takes the nested user's, so the two keys can differ.
		editor.putBoolean("SP_LOGIN_ISLOGIN", true);
		editor.putString("SP_LOGIN_BINDINGPHONE", session.phone);
		editor.putInt("SP_LOGIN_MEMBERNO", session.userId);
		editor.putString("SP_LOGIN_PASSWORD", session.password);
		editor.putString("SP_LOGIN_TOKEN", session.token);
		editor.putInt("SP_LOGIN_USERID", session.user.userId);
		editor.putString("SP_LOGIN_USERNAME", session.user.userName);
		editor.putString("SP_LOGIN_USERICON", session.user.userIcon);
		editor.putString("SP_LOGIN_USERSEX", session.user.userSex);
		editor.putString("SP_LOGIN_USERTITLE", session.user.userTitle);
		editor.putString("SP_LOGIN_BIRTHDAY", session.user.birthday);
		editor.putString("SP_LOGIN_ADDRESS", session.user.address);
		editor.putString("SP_LOGIN_USERDES", session.user.userDes);
		editor.putBoolean("SP_LOGIN_ISTALENT", session.user.isTalent);
		editor.putString("SP_BG_IMAGE", session.user.backPic);
		// commit() writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	public static void exitApp(Activity activity) {
		MobclickAgent.onKillProcess(activity);
		ActivityStack.finishAll();
	}
}
