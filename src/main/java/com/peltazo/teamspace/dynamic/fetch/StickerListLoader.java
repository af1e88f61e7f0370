/*
 * Fetches the sticker list from the server off the main thread and hands it to the editing screen.
 * onPreExecute opens a loading dialog. doInBackground goes through request to fetchStickers, which
 * posts an empty form and parses the JSON reply into one StickerGroup holding child groups.
 * onPostExecute passes that result to deliverResult on the main thread. deliverResult closes the
 * dialog shared with onPreExecute, then shows a toast, gives the group to DynamicEditActivity, or
 * starts another screen, depending on the status code.
 */
package com.peltazo.teamspace.dynamic.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.DynamicEditActivity;
import com.peltazo.teamspace.dynamic.sticker.StickerGroup;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取表情列表的异步加载类
 */
public class StickerListLoader extends AsyncTask<Void, Void, StickerGroup> {

	private Context context;
	Dialog progressDialog;

	public StickerListLoader(Context context) {

		this.context = context;
	}

	@Override
	protected StickerGroup doInBackground(Void... params) {

		return request(params);
	}

	@Override
	protected void onPostExecute(StickerGroup result) {

		deliverResult(result);
	}

	/**
	 * Runs on the worker thread; it is protected, so a subclass may override it to change how the
	 * list is fetched.
	 */
	protected StickerGroup request(Void... params) {

		return fetchStickers();
	}

	@Override
	protected void onPreExecute() {

		progressDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	/**
	 * Runs on the main thread. A null group means the reply was empty, and status 100 means
	 * success. Every other status is routed by handleErrorCode: 1 shows the server message, 3
	 * opens BeforeMainActivity, and any other value opens LodingActivity with a slide-up
	 * transition.
	 */
	protected void deliverResult(StickerGroup stickerGroup) {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (stickerGroup == null) {

			DialogHelper.showToast(context, "网络请求异常", true);
		} else {

			if (100 == stickerGroup.code) {

				// Activity 已结束时不再回调
				if (context instanceof DynamicEditActivity && !((Activity) context).isFinishing())
					((DynamicEditActivity) context).showStickerGroup(stickerGroup);
			} else {

				if (1 == stickerGroup.handleErrorCode(stickerGroup.code)) {

					DialogHelper.showToast(context, stickerGroup.message, true);
				} else if (3 == stickerGroup.handleErrorCode(stickerGroup.code)) {

					Intent intent = new Intent(context, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
			super.onPostExecute(stickerGroup);
		}
	}

	/**
	 * 网络请求表情列表
	 */
	private StickerGroup fetchStickers() {

		// The empty map means the request carries no form parameters.
		String result = HttpUtil.post("http://www.api-server.example/nbsc/stickerList.do", new HashMap<String, String>(),
				1);
		StickerGroup sticker = new StickerGroup();

		// An empty or null reply yields null, which deliverResult reports as a network error; a
		// reply that fails to parse still returns the partly filled group.
		if (TextUtils.isEmpty(result)) {

			sticker = null;
		} else {

			try {

				JSONObject resJson = new JSONObject(result);

				if (resJson.has("status"))

					sticker.code = resJson.optInt("status", 0);
				if (resJson.has("message"))

					sticker.message = resJson.optString("message", "");
				// Child entries are read only on status 100; any other status leaves just code and
				// message filled in.
				if (100 == sticker.code) {

					if (resJson.has("stickers") && StickerGroup.hasJsonArray(resJson, "stickers")) {

						JSONArray jsonArray = resJson.getJSONArray("stickers");

						// Each array element becomes its own StickerGroup in the stickers list; a
						// missing field falls back to 0 from optInt or an empty string from
						// optString.
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject json = (JSONObject) jsonArray.get(i);

							StickerGroup stick = new StickerGroup();
							stick.stickerId = json.optInt("stickerId");
							stick.stickerTitle = json.optString("stickerTitle");
							stick.stickerUrl = json.optString("stickerUrl");
							stick.stickerDes = json.optString("stickerDes");
							stick.labelId = json.optInt("labelId");
							stick.labelTitle = json.optString("labelTitle");
							stick.overTime = json.optString("overTime");
							sticker.stickers.add(stick);
						}
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return sticker;
	}
}
