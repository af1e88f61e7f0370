/*
 * Deletes one comment in the background and passes the result to the detail screen. execute takes
 * the comment id. onPreExecute may show a loading dialog, and doInBackground posts the id and
 * parses the reply into a NoticeParser. onPostExecute then runs on the UI thread: it closes the
 * dialog and either calls loadComments on DynamicDetailAcitity for status 100 or routes the error
 * by its handleErrorCode category. progressDialog is written in onPreExecute and read in
 * handleResult; it stays null when no dialog was shown.
 */
package com.peltazo.teamspace.home.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCommentTask extends
		AsyncTask<String, Integer, NoticeParser> {
	Dialog progressDialog;
	/**
	 * show decides whether onPreExecute opens the loading dialog. The context must be an Activity,
	 * because the login-redirect branch casts it.
	 */
	public DeleteCommentTask(Context context, boolean show) {
		this.context = context;
		this.showProgress = show;
	}

	boolean showProgress = false;
	private Context context;

	@Override
	protected NoticeParser doInBackground(String... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(NoticeParser taskResult) {
		handleResult(taskResult);
	}

	protected NoticeParser requestInBackground(String... params) {
		// Only the first argument is used, so execute must be given at least one comment id.
		return deleteComment(params[0]);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = DialogHelper.showLoadingWithTask(context,
					this);
		}
		super.onPreExecute();
	}

	protected void handleResult(NoticeParser taskResult) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Null means the reply was null or empty. A reply that failed to parse still arrives here
		// as a non-null object.
		if (taskResult == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == taskResult.code) {
				
				if (context instanceof DynamicDetailAcitity) {
					Activity activity = (Activity) context;
					if (!activity.isFinishing()) {
						DynamicDetailAcitity dda = (DynamicDetailAcitity) context;
						dda.loadComments(taskResult);
					}
				}
			} else {
				// Errors are sorted by handleErrorCode: category 1 shows the server message, 3
				// opens BeforeMainActivity, and any other value opens LodingActivity with the
				// push-up animation.
				if (1 == taskResult
						.handleErrorCode(taskResult.code)) {
					// 通用错误处理
					DialogHelper.showToast(context, taskResult.message, true);
				} else if (1 == taskResult
						.handleErrorCode(taskResult.code)) {
					DialogHelper.showToast(context, taskResult.message, true);
				} else if (3 == taskResult
						.handleErrorCode(taskResult.code)) {
					// 需要跳转到登录界面
					Intent intent = new Intent(context,
							BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					context.startActivity(intent);
				} else {
					// 需要跳转到登录界面
					Intent intent = new Intent(context, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_up_in, R.anim.push_up_out);
				}
			}
			super.onPostExecute(taskResult);
		}
	}

	private NoticeParser deleteComment(String commentId) {

		NoticeParser parser = new NoticeParser();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		String response = HttpUtil.postJson(
				"http://www.server.example/nbsc/deleteDynamicComment.do", params);

		// TextUtils.isEmpty covers both null and an empty string, so either one yields null and
		// the network-error toast.
		if (TextUtils.isEmpty(response)) {
			parser = null;
		} else {
			try {
				JSONObject json = new JSONObject(response);

				if (json.has("status")) {
					// optInt coerces a numeric string, so "100" and 100 both give code 100; a
					// non-numeric status gives 0.
					parser.code = json.optInt("status", 0);
				}
				if (json.has("message")) {
					parser.message = json
							.optString("message", "");
				}
				if (100 == parser.code) {
				}
			} catch (JSONException e) {
				// On malformed JSON the partly filled parser is still returned, so handleResult
				// treats it as a server error rather than a network error.
				e.printStackTrace();
			}
		}
		return parser;
	}
}
