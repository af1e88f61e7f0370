/*
 * Asks the server to send the password for a phone number to that phone, without blocking the UI
 * thread. requestResetPassword posts the phone and reads only the status and message into an
 * EmptyResult. showResult then shows a toast and, on success, notifies a ForgetPswdActivity.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.ForgetPswdActivity;
import com.peltazo.teamspace.mine.result.EmptyResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordTask extends AsyncTask<String, Integer, EmptyResult> {

	private Context context;
	Dialog loadingDialog;

	public ResetPasswordTask(Context context) {
		this.context = context;
	}

	@Override
	protected EmptyResult doInBackground(String... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
		
	}

	@Override
	protected void onPostExecute(EmptyResult result) {
		showResult(result);
	}

	protected EmptyResult runInBackground(String... params) {
		// The first argument is the phone number; execute must be given one.
		return requestResetPassword(params[0]);
	}

	protected void showResult(EmptyResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == result.code) {
				// On success the toast is shown whatever the context type, but only a
				// ForgetPswdActivity that is not finishing is told of the result.
				DialogHelper.showToast(context, "密码已经发送到您的手机上，请注意查收", true);
				if (context instanceof ForgetPswdActivity && !((Activity)context).isFinishing()) {
					((ForgetPswdActivity)context).onResetResult(result);
				}
			} else {
				// For failure codes the server message is shown only when handleErrorCode returns
				// 1; other codes show nothing.
				if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				}
			}
			super.onPostExecute(result);
		}
	}

	private EmptyResult requestResetPassword(String phone) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		String json = HttpUtil.post("http://www.app-server.example/nbsc/findPassword.do", params, 1);
		EmptyResult result = new EmptyResult();
		// An empty body gives null, which showResult treats as a network error.
		if (TextUtils.isEmpty(json)) {
			result = null;
		} else {
			try {
				JSONObject o = new JSONObject(json);
				if (o.has("status")) {
					result.code = o.optInt("status", 0);
				}
				if (o.has("message")) {
					result.message = o.optString("message", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
