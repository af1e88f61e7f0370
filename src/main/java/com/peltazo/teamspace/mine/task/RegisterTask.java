/*
 * Registers a new account off the main thread. onPreExecute shows a loading dialog tied to the
 * task, doInBackground posts the form fields and parses the JSON reply into a SignedUserParams,
 * and onPostExecute dismisses the dialog and reports the outcome. A null result means the reply
 * was empty. Status 100 means success and hands the parsed token and profile to
 * RegestMenberActivity. The dialog field is written on the UI thread before the background work
 * and read again after it.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.RegestMenberActivity;
import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<SignedUserParams, Void, SignedUserParams> {

	private Context context;
	/**
	 * Loading dialog from onPreExecute, checked for null and dismissed first thing when the result
	 * arrives.
	 */
	Dialog dialog;

	@Override
	protected SignedUserParams doInBackground(SignedUserParams... params) {
		return registerInBackground(params);
	}

	@Override
	protected void onPostExecute(SignedUserParams result) {
		handleRegisterResult(result);
	}

	public RegisterTask(Context context) {
		this.context = context;
	}

	/**
	 * Only the first argument is used, so execute must be given at least one SignedUserParams or
	 * params[0] throws.
	 */
	protected SignedUserParams registerInBackground(SignedUserParams... params) {
		return requestRegister(params[0]);
	}

	@Override
	protected void onPreExecute() {
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	protected void handleRegisterResult(SignedUserParams mMemberResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mMemberResult) {
			// Shown only when requestRegister returned null, which happens only for an empty
			// reply.
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == mMemberResult.code) {
				DialogHelper.showToast(context, "注册成功", true);
				// Forwards only to a RegestMenberActivity that is not finishing, so a closed
				// screen gets the toast but no callback.
				if (context instanceof RegestMenberActivity && !((Activity) context).isFinishing()) {
					RegestMenberActivity mActivity = (RegestMenberActivity) context;
					mActivity.onRegisterSuccess(mMemberResult);
				}
			} else if (1 == mMemberResult.handleErrorCode(mMemberResult.code)) {
				DialogHelper.showToast(context, mMemberResult.message, true);
			}
			super.onPostExecute(mMemberResult);
		}
	}

	private SignedUserParams requestRegister(SignedUserParams memberBean) {
		HashMap<String, String> paramsMap = new HashMap<>();
		// The phone, password and code are read from token, userName and userIcon in that order,
		// so callers must set those fields.
		paramsMap.put("phone", memberBean.token);
		paramsMap.put("passWord", memberBean.userName);
		paramsMap.put("phoneCode", memberBean.userIcon);
		String mResultJson = HttpUtil.post("https://api.service.example/nbsc/regist.do", paramsMap, 1);
		SignedUserParams mMemberResult = new SignedUserParams();
		if (TextUtils.isEmpty(mResultJson)) {
			// A null or empty reply yields null, which the UI step reports as a network failure.
			mMemberResult = null;
		} else {
			JSONObject mJSONObject;
			try {
				mJSONObject = new JSONObject(mResultJson);
				if (mJSONObject.has("status")) {
					mMemberResult.code = mJSONObject.optInt("status", 0);
				}
				if (mJSONObject.has("message")) {
					mMemberResult.message = mJSONObject.optString("message", "");
				}
				// Token and profile are parsed only for status 100; a failure reply carries just
				// code and message.
				if (100 == mMemberResult.code) {
					if (mJSONObject.has("token")) {
						mMemberResult.token = mJSONObject.optString("token", "");
					}
					if (mJSONObject.has("user_info") && SignedUserParams.hasJsonObject(mJSONObject, "user_info")) {
						JSONObject jSONObject = mJSONObject.getJSONObject("user_info");
						mMemberResult.profile.userId = jSONObject.optInt("userId", 0);
						mMemberResult.profile.userName = jSONObject.optString("userName", "");
						mMemberResult.profile.userIcon = jSONObject.optString("userIcon", "");
						mMemberResult.profile.userSex = jSONObject.optString("userSex", "");
						mMemberResult.profile.userTitle = jSONObject.optString("userTitle", "");
						mMemberResult.profile.birthday = jSONObject.optString("birthday", "");
						mMemberResult.profile.address = jSONObject.optString("address", "");
						mMemberResult.profile.userDes = jSONObject.optString("userDes", "");
						mMemberResult.profile.backPic = jSONObject.optString("backPic", "");
						// Any nonzero value counts as true, so 1 and 2 both mark the profile as a
						// talent.
						mMemberResult.profile.isTalent = jSONObject.optInt("isTalent", 0) == 0 ? false : true;
					}
				}
			} catch (JSONException e) {
				// A malformed reply is not turned into null; the partly filled object is returned
				// with whatever status or message was read before the error.
				e.printStackTrace();
			}
		}
		return mMemberResult;
	}
}
