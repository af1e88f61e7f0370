/*
 * Asks the server to send a verification code to a phone number without blocking the UI thread,
 * and reports the outcome as a toast. The request travels in a TitledResult whose title holds the
 * phone and whose subtitle holds the type. The reply is parsed into a new TitledResult that
 * carries only the status and message.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.result.TitledResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckCodeTask extends AsyncTask<TitledResult, Integer, TitledResult> {

	private Context context;
	Dialog loadingDialog;

	public GetCheckCodeTask(Context context) {
		this.context = context;
	}

	@Override
	protected TitledResult doInBackground(TitledResult... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
		
	}

	@Override
	protected void onPostExecute(TitledResult result) {
		showResult(result);
	}

	protected TitledResult runInBackground(TitledResult... params) {
		// Only the first argument is read; execute needs at least one request object.
		return requestCheckCode(params[0]);
	}

	protected void showResult(TitledResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == result.code) {
				DialogHelper.showToast(context, "验证码发送成功，注意查收", true);
			} else {
				// Failures for which handleErrorCode does not return 1 show nothing.
				if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				}
			}
			super.onPostExecute(result);
		}
	}

	private TitledResult requestCheckCode(TitledResult params) {

		HashMap<String, String> p = new HashMap<String, String>();
		p.put("phone", params.title);
		p.put("type", params.subtitle);
		String json = HttpUtil.post("http://www.app-server.example/nbsc/getCheckCode.do", p, 1);
		TitledResult result = new TitledResult();
		// An empty reply becomes null, which showResult reports as a network error. A reply that
		// fails to parse keeps whatever fields were read before the failure.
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
