/*
 * Fetches the notice counts off the main thread and, when the result passes
 * DynamicListTask.isSuccess, gives them to the main activity's applyNoticeCounts. onPreExecute may
 * show a loading dialog bound to this task. doInBackground posts with no parameters and parses the
 * JSON reply into a NoticeParser. onPostExecute closes the dialog before it checks the result.
 */
package com.peltazo.teamspace.news.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the notice counts (getNotices.do) and hands them to MainActivity's news badges.
 */
public class MessageListTask extends AsyncTask<Void, Void, NoticeParser> {

	private final MainActivity activity;
	private final boolean showLoading;
	/**
	 * Stays null when showLoading is false, so onPostExecute checks for null before dismissing.
	 */
	private Dialog dialog;

	public MessageListTask(MainActivity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			dialog = DialogHelper.showLoadingWithTask(activity, this);
		}
	}

	@Override
	protected NoticeParser doInBackground(Void... params) {
		String json = HttpUtil.postJson("http://www.service.example/nbsc/getNotices.do", new HashMap<String, String>());
		// A null or empty reply becomes a null result, and isSuccess receives that null.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		NoticeParser result = new NoticeParser();
		// A malformed reply is only logged, and the result is returned with whatever fields were
		// set before the failure.
		try {
			JSONObject jsonObj = new JSONObject(json);
			result.code = jsonObj.optInt("status", 0);
			result.message = jsonObj.optString("message", "");
			// Notices are parsed only for status 100; any other status leaves them unset, and
			// message holds the server's text.
			if (100 == result.code) {
				result.notices = result.parseNotices(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(NoticeParser result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (DynamicListTask.isSuccess(activity, result)) {
			activity.applyNoticeCounts(result);
		}
	}
}
