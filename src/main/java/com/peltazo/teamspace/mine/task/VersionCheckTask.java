/*
 * Fetches upgrade information in the background and delivers it to MainActivity or SettingActivity
 * on the UI thread. checkVersion posts an empty parameter map and converts escaped newline
 * sequences into real newlines. It then parses status and message, and on status 100 also parses
 * the update object into an UpgradeInfo. showResult dismisses the optional loading dialog and
 * shows a toast when the result is null. For codes other than 100 it either toasts the server
 * message or opens LodingActivity.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.SettingActivity;
import com.peltazo.teamspace.model.UpgradeInfo;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckTask extends AsyncTask<Void, Integer, UpgradeInfo> {

	private Context context;

	Dialog dialog;

	boolean showDialog = false;

	public VersionCheckTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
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
	protected UpgradeInfo doInBackground(Void... params) {

		return checkVersion();

	}

	@Override
	protected void onPostExecute(UpgradeInfo result) {

		showResult(result);

	}

	protected void showResult(UpgradeInfo result) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// A null result only comes from an empty response body.
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			if (100 == result.code) {// 操作成功
				// Both activity checks are independent. The callback is skipped if the activity is
				// finishing.
				if (context instanceof MainActivity) {
					if (!((Activity) context).isFinishing()) {
						((MainActivity) context).showUpgradeDialog(result);
					}
				}
				if (context instanceof SettingActivity) {
					if (!((Activity) context).isFinishing()) {
						((SettingActivity) context).onVersionInfo(result);
					}
				}

			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else {
				// Any handleErrorCode value other than 1 opens LodingActivity, with no custom
				// transition.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
			}

			// This is reached only for a non-null result.
			super.onPostExecute(result);
		}

	}

	/**
	 * 检查版本更新
	 */
	private UpgradeInfo checkVersion() {
		String response = "";
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries no parameters.
		response = HttpUtil.postJson("https://www.service.example/nbsc/checkVersion.do", params);
		// The regex matches a literal backslash followed by n and replaces each pair with a real
		// newline, so updateContent keeps its line breaks.
		response = response.replaceAll("\\\\n", "\n");
		UpgradeInfo result = new UpgradeInfo();
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// If status is absent, code keeps UpgradeInfo's default, and the update fields are
			// filled only when code is 100 and update is a JSON object.
			if (jsonObject.has("status")) {
				result.code = jsonObject.optInt("status", 0);
			}
			if (jsonObject.has("message")) {
				result.message = jsonObject.optString("message", "");
			}
			// 检验JSON中是否存在update字段
			if (100 == result.code && jsonObject.has("update")
					&& UpgradeInfo.hasJsonObject(jsonObject, "update")) {
				JSONObject update = jsonObject.getJSONObject("update");

				result.url = update.optString("url", "");
				result.newVersion = update.optString("newVersion", "");
				result.updateContent = update.optString("updateContent", "");
				result.md5 = update.optString("md5", "");
				// Missing update fields fall back to 0 or an empty string.
				result.fileSize = update.optInt("fileSize", 0);
				result.fileName = update.optString("fileName", "");
			}
		} catch (JSONException e) {
			// A parse error is only logged, and the partly filled result is still returned.
			e.printStackTrace();
		}
		return result;
	}

}
