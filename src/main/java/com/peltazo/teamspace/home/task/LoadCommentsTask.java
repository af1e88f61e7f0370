/*
 * Fetches one page of comments for a post off the UI thread and delivers them to the detail
 * screen. loadComments posts the request fields as a form, unescapes the reply and parses it into
 * a CommentListRequest. On the UI thread, handleResult closes the loading dialog and either passes
 * the list on or reacts to the error code. Set showProgress before execute(), because onPreExecute
 * reads it.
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
import com.peltazo.teamspace.home.comment.CommentListRequest;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.DisplayUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCommentsTask extends
		AsyncTask<CommentListRequest, Integer, CommentListRequest> {
	/**
	 * Only assigned when showProgress was true at onPreExecute; otherwise it stays null, hence the
	 * null check before dismissing.
	 */
	Dialog progressDialog;

	public boolean showProgress;
	private Context context;

	public LoadCommentsTask(Context context) {
		this.context = context;
	}

	@Override
	protected CommentListRequest doInBackground(CommentListRequest... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(CommentListRequest taskResult) {
		handleResult(taskResult);
	}

	protected CommentListRequest requestInBackground(
			CommentListRequest... params) {
		// Only the first request is read; any further arguments are ignored.
		return loadComments(params[0]);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = DialogHelper.showLoadingWithTask(context,
					this);
		}
		super.onPreExecute();
	}

	protected void handleResult(CommentListRequest taskResult) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Null comes only from an empty response body; malformed JSON instead yields a non-null
		// result carrying whatever fields were parsed.
		if (taskResult == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == taskResult.code) {
				
				// The comments are shown only when the task was started from the detail screen and
				// that screen is not finishing; in any other context a successful result is
				// dropped.
				if (context instanceof DynamicDetailAcitity) {
					Activity activity = (Activity) context;
					if (!activity.isFinishing()) {
						DynamicDetailAcitity dda = (DynamicDetailAcitity) context;
						dda.showComments(taskResult);
					}
				}
			} else {
				// handleErrorCode maps the server status to an action: 1 shows the server message,
				// 3 opens BeforeMainActivity, and any other value opens LodingActivity.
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
					// This branch casts context to Activity for the slide-up transition, so the
					// task must have been created with an Activity.
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_up_in, R.anim.push_up_out);
				}
			}
			super.onPostExecute(taskResult);
		}
	}

	public static CommentListRequest loadComments(CommentListRequest request) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("dynamicId", request.dynamicId);
		postParams.put("latLon", request.latLon);
		postParams.put("page", request.page);
		postParams.put("size", request.pageSize);
		String response = HttpUtil.postForm("http://www.server.example/nbsc/dynamicComments.do", postParams);
		// The reply is unescaped before JSON parsing, so escaped sequences in comment text reach
		// the beans already decoded.
		response = DisplayUtils.unescape(response);
		return parseComments(response, request.dynamicId);
	}

	public static CommentListRequest parseComments(String response,String dynamicId) {
		CommentListRequest parser = new CommentListRequest();
		// A null or empty body becomes a null result, which handleResult reports as a network
		// error.
		if (TextUtils.isEmpty(response)) {
			parser = null;
		} else {
			try {
				JSONObject json = new JSONObject(response);

				if (json.has("status")) {
					parser.code = json.optInt("status", 0);
				}
				if (json.has("message")) {
					parser.message = json.optString("message", "");
				}
				// The page number and list are read only on status 100; for error statuses only
				// code and message are filled.
				if (100 == parser.code) {
					if (json.has("nextpage")) {
						parser.nextPage = json.optInt("nextpage", 0);
					}
					if (json.has("list")
							&& CommentListRequest.hasJsonArray(json, "list")) {
						JSONArray jsarr = json.getJSONArray("list");
						for (int i = 0; i < jsarr.length(); i++) {
							UserBean item = new UserBean();
							// Missing keys leave the bean fields untouched, and a non-numeric
							// userId becomes 0 through optInt.
							JSONObject entry = (JSONObject) jsarr.get(i);
							if (entry.has("userId")) {
								item.userId = entry.optInt("userId",0);
							}
							if (entry.has("userName")) {
								item.userName = entry.optString("userName","");
							}
							if (entry.has("userIcon")) {
								item.userIcon = entry.optString("userIcon","");
							}
							if (entry.has("commentText")) {
								item.commentText = entry.optString("commentText","");
							}
							if (entry.has("createTime")) {
								item.createTime = entry.optString("createTime","");
							}
							if (entry.has("commentId")) {
								item.commentId = entry.optString("commentId","");
							}
							parser.comments.add(item);
						}
					}
				}
			} catch (JSONException e) {
				// On a parse error the partly filled result is still returned, keeping any
				// comments added before the failing entry.
				e.printStackTrace();
			}
		}
		return parser;
	}
}
