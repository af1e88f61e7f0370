/*
 * Loads one user's profile off the main thread and passes it to a callback supplied by the caller.
 * execute takes the user id. doInBackground goes through request to fetchUserInfo, which posts the
 * id and parses the JSON reply into a UserBean, and onPostExecute forwards that bean to
 * deliverResult on the main thread. onPreExecute opens a loading dialog only when the activity is
 * on top, and deliverResult closes it before acting on the status code. Failures never reach the
 * callback; they end in a toast or a jump to another screen.
 */
package com.peltazo.teamspace.dynamic.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.callback.ResponseCallback;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.DisplayUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人资料的异步任务
 */
public class UserInfoLoader extends AsyncTask<String, Void, UserBean> {

	private Activity activity;
	Dialog progressDialog;
	/**
	 * Invoked only on status 100; if it is null, a successful load has no visible effect.
	 */
	private ResponseCallback callback;

	public UserInfoLoader(Activity activity, ResponseCallback callback) {

		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected UserBean doInBackground(String... params) {

		return request(params);
	}

	@Override
	protected void onPostExecute(UserBean result) {

		deliverResult(result);
	}

	protected UserBean request(String... params) {

		return fetchUserInfo(params);
	}

	@Override
	protected void onPreExecute() {

		// When the activity is not on top, no dialog is created and progressDialog stays null,
		// which the null check in deliverResult allows for.
		if (activity != null && DisplayUtils.isTopActivity(activity)) {

			progressDialog = DialogHelper.showLoadingWithTask(activity, this);
		}
		super.onPreExecute();
	}

	/**
	 * A null bean means the reply was empty and shows a network-error toast. Any status other than
	 * 100 is routed by handleErrorCode: 1 shows the server message, 3 opens BeforeMainActivity,
	 * and any other value opens LodingActivity with a slide-up animation.
	 */
	protected void deliverResult(UserBean resultBean) {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (resultBean == null) {

			DialogHelper.showToast(activity, "网络请求异常", true);
		} else {

			if (100 == resultBean.code) {

				if (callback != null)
					callback.onResponse(resultBean);
			} else {

				if (1 == resultBean.handleErrorCode(resultBean.code)) {

					DialogHelper.showToast(activity, resultBean.message, true);
				} else if (3 == resultBean.handleErrorCode(resultBean.code)) {

					Intent intent = new Intent(activity, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					activity.startActivity(intent);
				} else {

					Intent intent = new Intent(activity, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
			super.onPostExecute(resultBean);
		}
	}

	/**
	 * 获取个人信息
	 * 
	 * @param params
	 *            只有一个元素时作为 userId，否则传空字符串
	 */
	private UserBean fetchUserInfo(String... params) {

		// For example, execute("42") posts userId=42, while execute() or execute("1", "2") posts
		// an empty userId.
		String userId = params != null && params.length == 1 ? params[0] : "";
		HashMap<String, String> formParams = new HashMap<String, String>();
		formParams.put("userId", userId);

		String result = HttpUtil.post("http://www.api-server.example/nbsc/userInfo.do", formParams, 1);

		UserBean userInfo = new UserBean();

		// An empty or null reply yields null; a JSONException instead returns the bean with
		// whatever was parsed before it.
		if (TextUtils.isEmpty(result)) {

			userInfo = null;
		} else {

			try {

				JSONObject resJson = new JSONObject(result);

				if (resJson.has("status"))

					userInfo.code = resJson.optInt("status", 0);
				if (resJson.has("message"))

					userInfo.message = resJson.optString("message", "");
				// version, ifFavorite and the profile fields are read only on status 100. A key
				// that is absent there leaves that field as UserBean set it.
				if (100 == userInfo.code) {

					if (resJson.has("version")) {

						userInfo.version = resJson.optString("version", "");
					}

					if (resJson.has("ifFavorite")) {

						userInfo.ifFavorite = resJson.optBoolean("ifFavorite", false);
					}

					if (resJson.has("user_info") && UserBean.hasJsonObject(resJson, "user_info")) {

						// Inside user_info, missing keys fall back to 0 for numbers and an empty
						// string for text.
						JSONObject json = resJson.getJSONObject("user_info");
						userInfo.userId = json.optInt("userId", 0);
						userInfo.userName = json.optString("userName", "");
						userInfo.userIcon = json.optString("userIcon", "");
						userInfo.userSex = json.optString("userSex", "");
						userInfo.userTitle = json.optString("userTitle", "");
						userInfo.birthday = json.optString("birthday", "");
						userInfo.address = json.optString("address", "");
						userInfo.userDes = json.optString("userDes", "");

						userInfo.photoNum = json.optInt("photoNum", 0);
						userInfo.upvoteDynamicNum = json.optInt("upvoteDynamicNum", 0);
						userInfo.fansNum = json.optInt("fansNum", 0);
						userInfo.womenFansNum = json.optInt("womenFansNum", 0);
						userInfo.threshold = json.optInt("threshold", 0);
						userInfo.favoriteUserNum = json.optInt("favoriteUserNum", 0);
						// Any nonzero value counts as true, so 2 gives true and 0 or a missing key
						// gives false.
						userInfo.isTalent = json.optInt("isTalent", 0) == 0 ? false : true;
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return userInfo;
	}
}
