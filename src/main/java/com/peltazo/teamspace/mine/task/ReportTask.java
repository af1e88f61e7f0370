/*
 * Sends a report about an object to the server in the background, always under a loading dialog,
 * and shows the outcome in a toast. The StatusResult passed to execute also serves as the request:
 * its count, title and subtitle become the objectId, type and reason form fields.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.mine.result.StatusResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask extends AsyncTask<StatusResult, Void, StatusResult> {

	private Context context;
	Dialog dialog;

	@Override
	protected StatusResult doInBackground(StatusResult... params) {
		return reportInBackground(params);
	}

	@Override
	protected void onPostExecute(StatusResult result) {
		handleReportResult(result);
	}

	public ReportTask(Context context) {
		this.context = context;
	}

	protected StatusResult reportInBackground(StatusResult... params) {
		// Only the first argument is read, so execute must be given at least one StatusResult.
		return requestReport(params[0]);
	}

	@Override
	protected void onPreExecute() {
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	protected void handleReportResult(StatusResult mUserInfoResult) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null == mUserInfoResult) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// On 100 a fixed confirmation toast is shown; on any other code the server message is
			// shown only when handleErrorCode returns 1, and otherwise nothing is shown.
			if (100 == mUserInfoResult.code) {
				DialogHelper.showToast(context, "您举报的内容我们会尽快处理", true);
			} else if (1 == mUserInfoResult.handleErrorCode(mUserInfoResult.code)) {
				DialogHelper.showToast(context, mUserInfoResult.message, true);
			}
			super.onPostExecute(mUserInfoResult);
		}
	}

	private StatusResult requestReport(StatusResult statusBasic) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("objectId", String.valueOf(statusBasic.count));
		paramsMap.put("type", statusBasic.title);
		paramsMap.put("reason", statusBasic.subtitle);
		String mResultJson = HttpUtil.post("http://api.service.example/nbsc/report.do", paramsMap, 1);
		StatusResult mUserInfoResult = new StatusResult();
		// An empty body yields null, which is reported as a network error; a JSONException is only
		// logged, and a result without status or message set is returned.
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
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mUserInfoResult;
	}

}
