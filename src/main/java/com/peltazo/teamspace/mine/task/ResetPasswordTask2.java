/*
 * Resets a password off the main thread. A loading dialog is shown first, then the background step
 * posts phone, new password and code and reads status and message from the JSON reply, and the UI
 * step dismisses the dialog and reports the outcome. Status 100 toasts success and calls
 * onResetSuccess on a ChangePswdActivity that is not finishing. For other statuses,
 * handleErrorCode decides whether the message is shown.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.ChangePswdActivity;
import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordTask2 extends AsyncTask<SignedUserParams, Void, SignedUserParams> {

	private Context context;
	Dialog dialog;

	@Override
	protected SignedUserParams doInBackground(SignedUserParams... params) {
		return resetInBackground(params);
	}

	@Override
	protected void onPostExecute(SignedUserParams result) {
		handleResetResult(result);
	}

	public ResetPasswordTask2(Context context) {
		this.context = context;
	}

	protected SignedUserParams resetInBackground(SignedUserParams... params) {
		// Only the first argument is read, so execute must be given at least one SignedUserParams.
		return requestResetPassword(params[0]);
	}

	@Override
	protected void onPreExecute() {
		dialog = DialogHelper.showLoadingWithTask(context, this); 
		super.onPreExecute();
	}

	protected void handleResetResult(SignedUserParams mMemberResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mMemberResult) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == mMemberResult.code) {
				DialogHelper.showToast(context, "修改密码成功", true);
				if (context instanceof ChangePswdActivity && !((Activity) context).isFinishing()) {
					ChangePswdActivity mActivity = (ChangePswdActivity) context;
					mActivity.onResetSuccess(mMemberResult);
				}
			} else if (1 == mMemberResult.handleErrorCode(mMemberResult.code)) {
				DialogHelper.showToast(context, mMemberResult.message, true);
			}
			super.onPostExecute(mMemberResult);
		}
	}

	private SignedUserParams requestResetPassword(SignedUserParams memberBean) {
		HashMap<String, String> paramsMap = new HashMap<>();
		// Phone, new password and code come from token, userName and userIcon, so callers must
		// fill those fields.
		paramsMap.put("phone", memberBean.token);
		paramsMap.put("newPass", memberBean.userName);
		paramsMap.put("phoneCode", memberBean.userIcon);
		String mResultJson = HttpUtil.post("https://api.service.example/nbsc/resetPassword.do", paramsMap, 1);
		SignedUserParams mMemberResult = new SignedUserParams();
		if (TextUtils.isEmpty(mResultJson)) {
			// An empty reply becomes null, which the handler reports as a network error. No token
			// or profile is parsed here, even on success.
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
			} catch (JSONException e) {
				// On malformed JSON the object is still returned, keeping any status or message
				// read before the failure.
				e.printStackTrace();
			}
		}
		return mMemberResult;
	}

}
