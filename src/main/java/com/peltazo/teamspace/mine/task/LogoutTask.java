/*
 * Posts a logout request off the main thread and sends the server's reply back to the UI.
 * doInBackground calls requestLogout, which turns the JSON body into a NoticeParser, or null when
 * the body is empty. onPostExecute then passes that to handleLogoutResult on the main thread. A
 * loading dialog may be opened in onPreExecute, and it is closed before the result is acted on.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.SettingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends AsyncTask<Void, Void, NoticeParser> {
	private Context context;
	Dialog dialog;
	/**
	 * Set once by the constructor; when false, dialog stays null and the dismiss check in
	 * handleLogoutResult is skipped.
	 */
	boolean showDialog = false;

	@Override
	protected NoticeParser doInBackground(Void... params) {
		return logoutInBackground(params);
	}

	@Override
	protected void onPostExecute(NoticeParser result) {
		handleLogoutResult(result);
	}

	public LogoutTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	protected NoticeParser logoutInBackground(Void... params) {
		return requestLogout();
	}

	@Override
	protected void onPreExecute() {
		if (showDialog)
			dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	protected void handleLogoutResult(NoticeParser mUserInfoResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mUserInfoResult) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Status 100 means success, but the callback reaches SettingActivity only when the
			// task was started from one that is not finishing; otherwise the result is dropped
			// without feedback.
			if (100 == mUserInfoResult.code) {
				if (context instanceof SettingActivity && !((Activity) context).isFinishing()) {
					SettingActivity mActivity = (SettingActivity) context;
					mActivity.onLogoutEvent(mUserInfoResult);
				}
			} else if (1 == mUserInfoResult.handleErrorCode(mUserInfoResult.code)) {
				DialogHelper.showToast(context, mUserInfoResult.message, true);
			} else {
				// any other status sends the user back to the login screen
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
			}
			super.onPostExecute(mUserInfoResult);
		}
	}

	private NoticeParser requestLogout() {
		HashMap<String, String> paramsMap = new HashMap<>();
		String mResultJson = HttpUtil.postJson("http://api.service.example/nbsc/logout.do", paramsMap);
		NoticeParser mUserInfoResult = new NoticeParser();
		// An empty or null body becomes a null result, which the handler reports with the
		// network-error toast.
		if (TextUtils.isEmpty(mResultJson)) {
			mUserInfoResult = null;
		} else {
			JSONObject mJSONObject;
			// Malformed JSON is only logged, and a NoticeParser with no fields set is still
			// returned, so the handler treats it as a reply rather than a network error.
			try {
				mJSONObject = new JSONObject(mResultJson);
				if (mJSONObject.has("status")) {
					mUserInfoResult.code = mJSONObject.optInt("status", 0);
				}
				if (mJSONObject.has("message")) {
					mUserInfoResult.message = mJSONObject.optString("message", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mUserInfoResult;
	}

}
