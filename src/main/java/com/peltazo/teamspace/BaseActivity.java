/*
 * Shared base for the app's screens. Each onCreate records the activity in a static context,
 * installs the crash handler and hides the title bar. Each resume asks for the heartbeat service
 * to run. Static login helpers read the saved login preferences into one shared UserSession, which
 * other code uses to check login state and get the user id; isLoggedIn needs some activity's
 * onCreate to have set appContext first. Forward navigation slides in from the right, and finish
 * slides back the other way.
 */
package com.peltazo.teamspace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.CrashHandler;

public class BaseActivity extends FragmentActivity {

	public static Context appContext;
	public static SharedPreferences loginPrefs;
	public static UserSession loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each new activity overwrites this, so it holds the most recently created activity, not
		// the application context.
		appContext = this;

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext(), this);

		super.onCreate(savedInstanceState);

		// Subclasses call setContentView after super.onCreate, and the window feature has to be
		// requested before content is set, so it is requested here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static Context getAppContext() {
		if (appContext != null) {
			return appContext;
		} else {
			return null;
		}
	}

	/**
	 * 是否已经登录
	 */
 	public static boolean isLoggedIn() {
		// The whole saved login state is reloaded on every call; if appContext is still null this
		// throws a NullPointerException.
		loginPrefs = appContext.getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
		loginInfo = null;
		boolean isLoggedIn = false;
		// When the flag is missing or false, loginInfo stays null and the method returns false.
		if (loginPrefs.getBoolean("SP_LOGIN_ISLOGIN", false)) {
			loginInfo = new UserSession(
					loginPrefs.getString("SP_LOGIN_BINDINGPHONE", ""),
					loginPrefs.getInt("SP_LOGIN_MEMBERNO", 0),
					loginPrefs.getString("SP_LOGIN_PASSWORD", ""),
					loginPrefs.getString("SP_LOGIN_TOKEN", ""));
			loginInfo.user.userId = loginPrefs.getInt("SP_LOGIN_USERID", 0);
			loginInfo.user.userName = loginPrefs
					.getString("SP_LOGIN_USERNAME", "");
			loginInfo.user.userIcon = loginPrefs
					.getString("SP_LOGIN_USERICON", "");
			loginInfo.user.userSex = loginPrefs.getString("SP_LOGIN_USERSEX", "");
			loginInfo.user.userTitle = loginPrefs
					.getString("SP_LOGIN_USERTITLE", "");
			loginInfo.user.birthday = loginPrefs.getString("SP_LOGIN_BIRTHDAY", "");
			loginInfo.user.address = loginPrefs.getString("SP_LOGIN_ADDRESS", "");
			loginInfo.user.userDes = loginPrefs.getString("SP_LOGIN_USERDES", "");
			loginInfo.user.isTalent = loginPrefs.getBoolean("SP_LOGIN_ISTALENT",
					false);
			loginInfo.user.backPic = loginPrefs.getString("SP_BG_IMAGE", "");
		}
		// Being logged in needs both the flag and a non-empty token; for example, a true flag with
		// token "" returns false while loginInfo still holds the stored profile.
		if (loginInfo != null) {
			if (!"".equals(loginInfo.token)) {
				isLoggedIn = true;
			}
		}
		return isLoggedIn;
	}

	/**
	 * 获取登录用户Id
	 */
	public static String getUserIdText() {
		// Relies on loginInfo filled by an earlier isLoggedIn call. A user id of 0, the stored
		// default, gives "" just as a missing session does.
		String userIdText = "";
		if (loginInfo != null) {
			int userId = loginInfo.user.userId;
			if (userId == 0) {
				userIdText = "";
			} else {
				userIdText = String.valueOf(userId);
			}
		}
		return userIdText;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with an implicit action limited to this package; repeated starts
		// reach the service's onStart, which resets its counter.
		startService(new Intent("HeartBeatService").setPackage(getPackageName()));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

}
