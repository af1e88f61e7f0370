/*
 * Updates the current user's profile on the server under a loading dialog and forwards a
 * successful reply to the profile screen that started it. requestUpdate uses the UserBean's
 * updateType to build a form with either one changed field or all fields. It posts that form
 * through HttpUtil.uploadImage together with the icon and an upload flag, then parses the returned
 * user_info into a UserInfoResult. handleUpdateResult dismisses the dialog, then calls back the
 * activity, toasts the server message, or toasts a network error when the result is null.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.PersonalInfoActivity;
import com.peltazo.teamspace.mine.RegestPersonalInfoActivity;
import com.peltazo.teamspace.mine.result.UserInfoResult;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserTask extends AsyncTask<UserBean, Void, UserInfoResult> {

	private Context context;
	Dialog dialog;

	@Override
	protected UserInfoResult doInBackground(UserBean... params) {
		return updateInBackground(params);
	}

	@Override
	protected void onPostExecute(UserInfoResult result) {
		handleUpdateResult(result);
	}

	public UpdateUserTask(Context context) {
		this.context = context;
	}

	protected UserInfoResult updateInBackground(UserBean... params) {
		// Only the first UserBean is used, so execute needs at least one.
		return requestUpdate(params[0]);
	}

	@Override
	protected void onPreExecute() {
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	protected void handleUpdateResult(UserInfoResult mUserInfoResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mUserInfoResult) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// The two instanceof checks are independent; a Context that matches neither activity
			// gets no callback and no toast on success.
			if (100 == mUserInfoResult.code) {
				if (context instanceof RegestPersonalInfoActivity && !((Activity) context).isFinishing()) {
					RegestPersonalInfoActivity mActivity = (RegestPersonalInfoActivity) context;
					mActivity.onRegisterSuccess(mUserInfoResult);
				}
				if (context instanceof PersonalInfoActivity && !((Activity) context).isFinishing()) {
					PersonalInfoActivity mActivity = (PersonalInfoActivity) context;
					mActivity.handlePersonInfoResult(mUserInfoResult);
				}

			} else if (1 == mUserInfoResult.handleErrorCode(mUserInfoResult.code)) {
				DialogHelper.showToast(context, mUserInfoResult.message, true);
			}
			super.onPostExecute(mUserInfoResult);
		}
	}

	private UserInfoResult requestUpdate(UserBean memberBean) {
		HashMap<String, String> paramsMap = new HashMap<>();
		boolean isUpLoadImage = false;
		// Any updateType outside 0x001 to 0x006, such as 0, falls to the last branch; 0x001 sends
		// an empty form and sets only the image flag.
		if (memberBean.updateType == 0x001) {// 只更新头像
			isUpLoadImage = true;
		} else if (memberBean.updateType == 0x002) {// 只更新用户名
			paramsMap.put("userName", memberBean.userName);
		} else if (memberBean.updateType == 0x003) {// 只更新用户描述
			paramsMap.put("userDes", memberBean.userDes);
		} else if (memberBean.updateType == 0x004) {// 只更新用户性别
			paramsMap.put("userSex", memberBean.userSex);
		} else if (memberBean.updateType == 0x005) {// 只更新用户位置
			paramsMap.put("address", memberBean.address);
		} else if (memberBean.updateType == 0x006) {// 只更新用户生日
			paramsMap.put("birthday", memberBean.birthday);
		} else {// 需要更新多个
			paramsMap.put("userName", memberBean.userName);
			paramsMap.put("userIcon", String.valueOf(memberBean.userIcon));
			paramsMap.put("userSex", memberBean.userSex);
			paramsMap.put("birthday", memberBean.birthday);
			paramsMap.put("address", memberBean.address);
			paramsMap.put("userDes", memberBean.userDes);
			isUpLoadImage = true;
		}
		// updateType and userIcon are passed to uploadImage whichever branch was taken;
		// isUpLoadImage is true only for 0x001 and the catch-all branch.
		String mResultJson = HttpUtil.uploadImage("http://api.service.example/nbsc/configUser.do", paramsMap,
				memberBean.userIcon, isUpLoadImage, memberBean.updateType);
		UserInfoResult mUserInfoResult = new UserInfoResult();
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
				// On 100 the returned user_info overwrites fields on the result's user; when it is
				// absent, only code and message come back.
				if (100 == mUserInfoResult.code) {
					if (mJSONObject.has("user_info") && UserInfoResult.hasJsonObject(mJSONObject, "user_info")) {
						JSONObject jSONObject = mJSONObject.getJSONObject("user_info");
						mUserInfoResult.user.userId = jSONObject.optInt("userId", 0);
						mUserInfoResult.user.userName = jSONObject.optString("userName", "");
						mUserInfoResult.user.userIcon = jSONObject.optString("userIcon", "");
						mUserInfoResult.user.userSex = jSONObject.optString("userSex", "");
						mUserInfoResult.user.userTitle = jSONObject.optString("userTitle", "");
						mUserInfoResult.user.birthday = jSONObject.optString("birthday", "");
						mUserInfoResult.user.address = jSONObject.optString("address", "");
						mUserInfoResult.user.userDes = jSONObject.optString("userDes", "");
						// isTalent arrives as a number: 1, or any other non-zero value, gives
						// true, while 0, a missing key or a non-numeric value gives false.
						mUserInfoResult.user.isTalent = jSONObject.optInt("isTalent", 0) == 0 ? false : true;
						mUserInfoResult.user.backPic = jSONObject.optString("backPic", "");
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged; whatever was parsed before the exception stays
				// set, and the non-null result still reaches the handler as a reply.
				e.printStackTrace();
			}
		}
		return mUserInfoResult;
	}

}
