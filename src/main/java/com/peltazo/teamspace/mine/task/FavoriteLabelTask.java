/*
 * Posts a request in the background that adds or removes favorite labels, then hands the parsed
 * label list back to the screen that started the task. doInBackground copies the constructor's
 * favoriteUser flag into the static isFavorite field. requestFavoriteLabel reads that field to
 * pick both the parameter name and the endpoint. showResult runs on the UI thread once the request
 * finishes. It closes the optional loading dialog, passes a status-100 result to the matching
 * activity callback, and for other codes shows a toast or starts BeforeMainActivity or
 * LodingActivity, depending on handleErrorCode.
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
import com.peltazo.teamspace.mine.InterestChoseActivity;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LebelListActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.MyHobbiesActivity;
import com.peltazo.teamspace.mine.result.LabelListResult;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteLabelTask extends
		AsyncTask<LabelBean, Integer, LabelListResult> {

	private Context context;

	Dialog dialog;

	boolean showDialog = false;

	/**
	 * Static, so every instance shares it, and the static requestFavoriteLabel reads it instead of
	 * taking the add/remove choice as a parameter.
	 */
	static boolean isFavorite = false;

	private boolean favoriteUser;

	public FavoriteLabelTask(Context context, boolean showDialog,
			boolean isFavoriteUser) {
		this.context = context;
		this.showDialog = showDialog;
		this.favoriteUser = isFavoriteUser;
	}

	@Override
	protected void onPreExecute() {
		// LODING
		if (showDialog) {
			// The dialog stays null when showDialog is false, and showResult checks for that
			// before dismissing.
			dialog = DialogHelper.showLoadingWithTask(context, this);
		}
		super.onPreExecute();
	}

	@Override
	protected LabelListResult doInBackground(LabelBean... params) {
		// Tasks run one at a time, so the shared flag holds this task's choice while it requests.
		FavoriteLabelTask.isFavorite = favoriteUser;
		// Only the first LabelBean is used, so execute must be given at least one.
		return requestFavoriteLabel(params[0]);
	}

	@Override
	protected void onPostExecute(LabelListResult result) {
		showResult(result);
	}

	protected void showResult(LabelListResult result) {
		// The dialog is dismissed before any branch runs, so it also closes on a null or failed
		// result.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// A null result only comes from an empty response body.
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Each instanceof test is independent. A callback runs only when the activity is not
			// finishing. A context that matches none of these types receives nothing.
			if (100 == result.code) {// 操作成功
				if (context instanceof LabelDetailActivity) {
					if (!((Activity) context).isFinishing()) {
						((LabelDetailActivity) context).onLabelListLoaded(result);
					}
				}
				if (context instanceof MyHobbiesActivity) {
					if (!((Activity) context).isFinishing()) {
						((MyHobbiesActivity) context).onHobbiesRefreshed(result);
					}
				}
				if (context instanceof LebelListActivity) {
					if (!((Activity) context).isFinishing()) {
						((LebelListActivity) context).onLabelsRefreshed(result);
					}
				}
				if (context instanceof InterestChoseActivity) {
					if (!((Activity) context).isFinishing()) {
						((InterestChoseActivity) context)
								.openAttentionPage(result);
					}
				}

			} else if (1 == result.handleErrorCode(result.code)) {
				// A handleErrorCode value of 1 shows the server's own message.
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (3 == result.handleErrorCode(result.code)) {
				// A mapped value of 3 opens BeforeMainActivity with the TO_LODING_NATHING extra.
				Intent intent = new Intent(context, BeforeMainActivity.class);
				intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(intent);
			} else {
				// Every other mapped value opens LodingActivity with a push-up transition. The
				// cast assumes the context is an Activity.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			// This is reached only for a non-null result.
			super.onPostExecute(result);
		}
	}

	/**
	 * @Describe:添加或取消收藏标签
	 */
	public static LabelListResult requestFavoriteLabel(LabelBean labels) {
		LabelListResult result = null;
		HashMap<String, String> params = new HashMap<String, String>();
		// Adding sends labelIds. It uses the batch string when that string is non-empty, and
		// otherwise the single labelId, so labelId 7 with an empty labelIds sends labelIds=7.
		// Removing always sends labelId alone.
		if (isFavorite) {
			if ("".equals(labels.labelIds)) {
				params.put("labelIds", String.valueOf(labels.labelId));
			} else {
				params.put("labelIds", labels.labelIds);
			}
		} else {
			params.put("labelId", String.valueOf(labels.labelId));
		}
		String response = "";
		if (isFavorite) {
			response = HttpUtil
					.postJson("http://www.service.example/nbsc/addFavoriteLabel.do",
							params);
		} else {
			response = HttpUtil
					.postJson("http://www.service.example/nbsc/delFavoriteLable.do",
							params);
		}
		result = new LabelListResult();
		// Returning null here makes showResult show the network-error toast.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// If status is absent, code keeps LabelListResult's default, and the list is parsed
			// only when code is 100 and list is a JSON array.
			if (jsonObject.has("status")) {
				result.code = jsonObject.optInt("status", 0);
			}
			if (jsonObject.has("message")) {
				result.message = jsonObject.optString("message", "");
			}
			// 检验JSON中是否存在list字段
			if (100 == result.code && jsonObject.has("list")
					&& LabelListResult.hasJsonArray(jsonObject, "list")) {
				JSONArray listArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = (JSONObject) listArray.get(i);
					LabelBean bean = new LabelBean();
					// Each field missing from an item falls back to 0 or an empty string.
					bean.labelId = item.optInt("labelId", 0);
					bean.labelTitle = item.optString("labelTitle", "");
					bean.labelImg = item.optString("labelImg", "");
					bean.labelBgImg = item.optString("labelBgImg", "");
					bean.labelDes = item.optString("labelDes", "");
					result.labels.add(bean);
				}
			}
		} catch (JSONException e) {
			// The error is only logged. Whatever was parsed before it, such as code and message,
			// is still returned.
			e.printStackTrace();
		}
		return result;
	}

}
