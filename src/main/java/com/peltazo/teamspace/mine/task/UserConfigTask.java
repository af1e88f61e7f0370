/*
 * Sends one user-profile update on a background thread and hands the refreshed profile to
 * MainActivity. onPreExecute always shows a loading dialog. doInBackground passes the first
 * UserBean to configUser, which picks form fields by updateType, posts them with backPic through
 * HttpUtil.uploadImage, and parses the user_info object of the reply. showResult closes the dialog
 * and reports a missing reply as a network error. It forwards status 100 to
 * MainActivity.onUserInfoLoaded unless that activity is finishing, and shows the server message
 * when handleErrorCode returns 1.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.mine.result.UserInfoResult;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigTask extends AsyncTask<UserBean, Integer, UserInfoResult> {

	private Context context;

	Dialog dialog;

	public UserConfigTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// LODING
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected UserInfoResult doInBackground(UserBean... params) {

		// Only the first UserBean is used; execute needs at least one argument.
		return configUser(params[0]);

	}

	@Override
	protected void onPostExecute(UserInfoResult result) {

		showResult(result);

	}

	protected void showResult(UserInfoResult result) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Codes other than 100, and errors that do not map to 1, end here without any feedback
			// to the user.
			if (100 == result.code) {// 操作成功
				if (context instanceof MainActivity) {
					if (!((Activity) context).isFinishing()) {
						((MainActivity) context).onUserInfoLoaded(result);
					}
				}

			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 配置用户信息
	 */
	private UserInfoResult configUser(UserBean user) {
		// The flag is true for updateType 1, 7 and any unlisted value, and it goes to uploadImage
		// together with backPic and updateType.
		boolean flag = false;
		HashMap<String, String> params = new HashMap<String, String>();
		// Types 1 and 7 put no text fields in the form, while types 2 to 6 send exactly one; for
		// example, updateType 3 sends only userDes.
		if (user.updateType == 1) {
			flag = true;
		} else if (user.updateType == 2) {
			params.put("userName", user.userName);
		} else if (user.updateType == 3) {
			params.put("userDes", user.userDes);
		} else if (user.updateType == 4) {
			params.put("userSex", user.userSex);
		} else if (user.updateType == 5) {
			params.put("address", user.address);
		} else if (user.updateType == 6) {
			params.put("birthday", user.birthday);
		} else if (user.updateType == 7) {
			flag = true;
		} else {
			// Any other updateType, including 0, sends the whole profile at once.
			params.put("userName", user.userName);
			flag = true;
			params.put("userIcon", String.valueOf(user.userIcon));
			params.put("userSex", user.userSex);
			params.put("birthday", user.birthday);
			params.put("address", user.address);
			params.put("userDes", user.userDes);
		}
		String response = HttpUtil
				.uploadImage("http://www.service.example/nbsc/configUser.do", params,
						user.backPic, flag, user.updateType);
		UserInfoResult result = new UserInfoResult();
		// A null or empty reply returns null, which showResult turns into the network-error toast.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("status")) {
				result.code = jsonObject.optInt("status", 0);
			}
			if (jsonObject.has("message")) {
				result.message = jsonObject.optString("message", "");
			}
			// 检验JSON中是否存在user_info字段
			if (100 == result.code && jsonObject.has("user_info")
					&& UserInfoResult.hasJsonObject(jsonObject, "user_info")) {
				JSONObject item = jsonObject.getJSONObject("user_info");
				result.user.userId = item.optInt("userId", 0);
				result.user.userName = item.optString("userName", "");
				result.user.userIcon = item.optString("userIcon", "");
				result.user.userSex = item.optString("userSex", "");
				result.user.userTitle = item.optString("userTitle", "");
				result.user.birthday = item.optString("birthday", "");
				result.user.address = item.optString("address", "");
				result.user.userDes = item.optString("userDes", "");
				// Any non-zero isTalent counts as true.
				result.user.isTalent = item.optInt("isTalent", 0) == 0 ? false
						: true;
				result.user.backPic = item.optString("backPic", "");
			}
		} catch (JSONException e) {
			// A parse error is only logged, and the result comes back with the fields that were
			// filled before the failure.
			e.printStackTrace();
		}
		return result;
	}

}
