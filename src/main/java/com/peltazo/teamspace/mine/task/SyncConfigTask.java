/*
 * Fetches app configuration from the server, sending the device's phoneSize, and hands a
 * successful reply to MainActivity to save. requestSync reads the top-level status and message.
 * Only when status is 100 does it read the nested config object, including an optional user_info
 * block, into the AppConfigResponse. No loading dialog is opened, and no toast appears for failure
 * codes; a toast appears only when the reply is empty.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.model.AppConfigResponse;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncConfigTask extends AsyncTask<AppConfigResponse, Void, AppConfigResponse> {

	private Context context;
	/**
	 * Never assigned in this class, so it stays null and the dismiss check in handleSyncResult is
	 * skipped.
	 */
	Dialog dialog;

	@Override
	protected AppConfigResponse doInBackground(AppConfigResponse... params) {
		return syncInBackground(params);
	}

	@Override
	protected void onPostExecute(AppConfigResponse result) {
		handleSyncResult(result);
	}

	public SyncConfigTask(Context context) {
		this.context = context;
	}

	protected AppConfigResponse syncInBackground(AppConfigResponse... params) {
		// Only params[0] is used, so execute must be called with an AppConfigResponse whose
		// phoneSize is filled in.
		return requestSync(params[0]);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void handleSyncResult(AppConfigResponse mUserInfoResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mUserInfoResult) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == mUserInfoResult.code) {
				// Any code other than 100 ends here without feedback; saveAppConfig runs only when
				// the starting Context is a MainActivity that is not finishing.
				if (context instanceof MainActivity && !((Activity) context).isFinishing()) {
					MainActivity mActivity = (MainActivity) context;
					mActivity.saveAppConfig(mUserInfoResult);
				}
			}
			super.onPostExecute(mUserInfoResult);
		}
	}

	private AppConfigResponse requestSync(AppConfigResponse memberBean) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("phoneSize", memberBean.phoneSize);
		String mResultJson = HttpUtil.post("http://api.service.example/nbsc/syncConfig.do", paramsMap, 1);
		AppConfigResponse mUserInfoResult = new AppConfigResponse();
		if (TextUtils.isEmpty(mResultJson)) {
			mUserInfoResult = null;
		} else {
			JSONObject mJSONObject;
			try {
				mJSONObject = new JSONObject(mResultJson);
				if (mJSONObject.has("status")) {
					mUserInfoResult.code = mJSONObject.optInt("status", 0);
				}
				if (mJSONObject.has("message")) {
					mUserInfoResult.message = mJSONObject.optString("message", "");
				}
				// Nested fields are read only on success; a 100 reply that lacks config, or whose
				// config is not an object, carries only code and message.
				if (100 == mUserInfoResult.code) {
					if (mJSONObject.has("config") && AppConfigResponse.hasJsonObject(mJSONObject, "config")) {
						JSONObject config = mJSONObject.getJSONObject("config");
						mUserInfoResult.splashScreen = config.optString("splashScreen", "");
						mUserInfoResult.sinaCallback = config.optString("sinaCallback", "");
						mUserInfoResult.sinaClientId = config.optString("sinaClientId", "");
						mUserInfoResult.sinaClientSecret = config.optString("sinaClientSecret", "");
						// The server key is server_time rather than camelCase; when it is missing,
						// serverTime is left at 0.
						mUserInfoResult.serverTime = config.optLong("server_time", 0);
						if (config.has("user_info") && AppConfigResponse.hasJsonObject(config, "user_info")) {
							JSONObject jSONObject = config.getJSONObject("user_info");
							mUserInfoResult.user.userId = jSONObject.optInt("userId", 0);
							mUserInfoResult.user.userName = jSONObject.optString("userName", "");
							mUserInfoResult.user.userIcon = jSONObject.optString("userIcon", "");
							mUserInfoResult.user.userSex = jSONObject.optString("userSex", "");
							mUserInfoResult.user.userTitle = jSONObject.optString("userTitle", "");
							mUserInfoResult.user.birthday = jSONObject.optString("birthday", "");
							mUserInfoResult.user.address = jSONObject.optString("address", "");
							mUserInfoResult.user.userDes = jSONObject.optString("userDes", "");
							// Read with optBoolean and a fallback of false, so a missing key gives
							// false.
							mUserInfoResult.user.isTalent = jSONObject.optBoolean("isTalent", false);
							mUserInfoResult.user.backPic = jSONObject.optString("backPic", "");
						}
					}
				}
			} catch (JSONException e) {
				// A JSONException from the body or from getJSONObject is only logged; fields
				// parsed before it stay set, and the partly filled response is still returned.
				e.printStackTrace();
			}
		}
		return mUserInfoResult;
	}

}
