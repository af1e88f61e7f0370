/*
 * Follows or unfollows users on a background thread and passes the outcome to whichever known
 * activity started the task. execute takes a UserBean, and doInBackground sends it through
 * requestFavoriteUser. That call picks the add or the delete endpoint from the isFavorite flag
 * fixed at construction and parses the JSON reply into a UserListResult. On the UI thread,
 * showResult closes the optional loading dialog and shows a toast when no reply arrived. On status
 * 100 it calls the matching activity's callback unless that activity is finishing; otherwise it
 * acts on handleErrorCode with either a toast or a switch to BeforeMainActivity or LodingActivity.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.AttentionToUserActivity;
import com.peltazo.teamspace.mine.FansAndFocusActivity;
import com.peltazo.teamspace.mine.LabelJoinUserActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUserTask extends
		AsyncTask<UserBean, Integer, UserListResult> {

	private Context context;

	Dialog dialog;

	/**
	 * When this is false, onPreExecute creates no dialog, dialog stays null, and showResult skips
	 * the dismissal.
	 */
	boolean showDialog = false;

	/**
	 * True sends userIds to addFavoriteUser; false sends a single userId to delFavoriteUser.
	 */
	boolean isFavorite = false;

	public FavoriteUserTask(Context context, boolean showDialog,
			boolean isFavoriteUser) {
		this.context = context;
		this.showDialog = showDialog;
		this.isFavorite = isFavoriteUser;
	}

	@Override
	protected void onPreExecute() {
		// LODING
		if (showDialog) {
			dialog = DialogHelper.showLoadingWithTask(context, this);
		}
		super.onPreExecute();
	}

	@Override
	protected UserListResult doInBackground(UserBean... params) {

		// Only the first UserBean is used and any others are ignored; calling execute with no
		// argument throws ArrayIndexOutOfBoundsException here.
		return requestFavoriteUser(params[0], isFavorite);

	}

	@Override
	protected void onPostExecute(UserListResult result) {

		showResult(result);

	}

	protected void showResult(UserListResult result) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// The instanceof checks are separate ifs, not else-ifs, so each matching type gets its
			// callback. The isFinishing guard keeps a closing screen from being updated.
			if (100 == result.code) {// 操作成功
				if (context instanceof AttentionToUserActivity) {
					if (!((Activity) context).isFinishing()) {
						((AttentionToUserActivity) context)
								.onFollowSuccess(result);
					}
				}
				if (context instanceof FansAndFocusActivity) {
					if (!((Activity) context).isFinishing()) {
						((FansAndFocusActivity) context).updateFollowState(result);
					}
				}
				if (context instanceof LabelJoinUserActivity) {
					if (!((Activity) context).isFinishing()) {
						((LabelJoinUserActivity) context)
								.onJoinResult(result);
					}
				}
				if (context instanceof PersonalHomePageAcitity) {
					if (!((Activity) context).isFinishing()) {
						((PersonalHomePageAcitity) context)
								.updateFollowStatus(result);
					}
				}

			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (3 == result.handleErrorCode(result.code)) {
				Intent intent = new Intent(context, BeforeMainActivity.class);
				intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(intent);
			} else {
				// Every other handleErrorCode value opens LodingActivity with a push-up
				// transition. The cast below needs context to be an Activity.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			// Reached only for non-null results; a null result stops at the toast above.
			super.onPostExecute(result);
		}

	}

	/**
	 * 添加或取消关注用户
	 */
	public static UserListResult requestFavoriteUser(UserBean users, boolean isFavorite) {
		UserListResult result = null;
		HashMap<String, String> params = new HashMap<String, String>();
		if (isFavorite) {
			// An empty userIds falls back to the single userId; for example, userId 42 with
			// userIds "" sends userIds = "42".
			if ("".equals(users.userIds)) {
				params.put("userIds", String.valueOf(users.userId));
			} else {
				params.put("userIds", users.userIds);
			}
		} else {
			// Unfollowing always sends the single userId and ignores userIds.
			params.put("userId", String.valueOf(users.userId));
		}
		String response = "";
		if (isFavorite) {
			response = HttpUtil
					.postJson("http://www.service.example/nbsc/addFavoriteUser.do",
							params);
		} else {
			response = HttpUtil
					.postJson("http://www.service.example/nbsc/delFavoriteUser.do",
							params);
		}
		result = new UserListResult();
		// A null or empty reply returns null, which showResult reports as a network error; the
		// result built just above is discarded.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Keys missing from the reply leave the inherited code and message at their defaults.
			if (jsonObject.has("status")) {
				result.code = jsonObject.optInt("status", 0);
			}
			if (jsonObject.has("message")) {
				result.message = jsonObject.optString("message", "");
			}
			// 检验JSON中是否存在list字段
			if (100 == result.code && jsonObject.has("list")
					&& UserListResult.hasJsonArray(jsonObject, "list")) {
				JSONArray listArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < listArray.length(); i++) {
					// Each element is expected to be a JSON object.
					JSONObject item = (JSONObject) listArray.get(i);
					FansBean bean = new FansBean();
					bean.userId = item.optInt("userId", 0);
					bean.userName = item.optString("userName", "");
					bean.userIcon = item.optString("userIcon", "");
					bean.userSex = item.optString("userSex", "");
					bean.userTitle = item.optString("userTitle", "");
					bean.userDes = item.optString("userDes", "");
					bean.ifFavorite = item.optBoolean("ifFavorite", false);
					// Any non-zero isTalent counts as true; for example, 2 becomes true.
					bean.isTalent = item.optInt("isTalent", 0) == 0 ? false
							: true;
					result.users.add(bean);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the result is still returned with whatever code,
			// message and users were parsed before the failure.
			e.printStackTrace();
		}
		return result;
	}

}
