/*
 * Fetches the label list in the background and hands it to LabelActivity through onLabelsLoaded.
 * An Album serves as the result: the outer one holds status and message, and each label becomes an
 * Album in its items. The fields are reused under different names, so readers must follow the
 * mapping in fetchLabels. Dialog handling, the status-100 check and the handleErrorCode routing
 * run in the same order as the other loaders, and an empty reply gives null and a network-error
 * toast.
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
import com.peltazo.teamspace.dynamic.LabelActivity;
import com.peltazo.teamspace.dynamic.model.Album;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取标签列表的异步加载类
 */
public class LabelListLoader extends AsyncTask<Void, Void, Album> {

	private Context context;
	Dialog progressDialog;

	public LabelListLoader(Context context) {

		this.context = context;
	}

	@Override
	protected Album doInBackground(Void... params) {

		return request(params);
	}

	@Override
	protected void onPostExecute(Album result) {

		deliverResult(result);
	}

	protected Album request(Void... params) {

		return fetchLabels();
	}

	@Override
	protected void onPreExecute() {

		progressDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	/**
	 * Runs on the UI thread after fetchLabels. The dialog is closed first, so it never stays open
	 * after a result, null included.
	 */
	protected void deliverResult(Album album) {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (album == null) {

			DialogHelper.showToast(context, "网络请求异常", true);
		} else {

			// The callback fires only when the context is an unfinished LabelActivity; from any
			// other context a successful load is dropped.
			if (100 == album.code) {

				// Activity 已结束时不再回调
				if (context instanceof LabelActivity && !((Activity) context).isFinishing())
					((LabelActivity) context).onLabelsLoaded(album);
			} else {

				if (1 == album.handleErrorCode(album.code)) {

					DialogHelper.showToast(context, album.message, true);
				} else if (3 == album.handleErrorCode(album.code)) {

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
			super.onPostExecute(album);
		}
	}

	/**
	 * 获取标签列表
	 */
	private Album fetchLabels() {

		// Posts with no parameters; the 1 is passed to HttpUtil.post unchanged.
		String result = HttpUtil.post("http://www.api-server.example/nbsc/getLabels.do", new HashMap<String, String>(), 1);

		Album album = new Album();

		if (TextUtils.isEmpty(result)) {

			album = null;
		} else {

			try {

				JSONObject resJson = new JSONObject(result);

				if (resJson.has("status"))

					album.code = resJson.optInt("status", 0);
				if (resJson.has("message"))

					album.message = resJson.optString("message", "");
				// Labels are read only on status 100 and only when "list" is a JSON array;
				// otherwise items stays empty.
				if (100 == album.code) {

					if (resJson.has("list") && Album.hasJsonArray(resJson, "list")) {

						JSONArray jsonArray = resJson.getJSONArray("list");

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject json = (JSONObject) jsonArray.get(i);

							Album lab = new Album();
							// Each label is stored in Album fields by this mapping: labelId to
							// count, labelDes to albumTitle, labelBgImg to folder, labelImg to
							// coverPath, labelTitle to name, and ifFavorite to checked, which
							// defaults to false.
							lab.count = json.optInt("labelId");
							lab.albumTitle = json.optString("labelDes");
							lab.folder = json.optString("labelBgImg");
							lab.coverPath = json.optString("labelImg");
							lab.name = json.optString("labelTitle");
							lab.checked = json.optBoolean("ifFavorite", false);
							album.items.add(lab);
						}
					}
				}
			} catch (JSONException e) {

				// Labels parsed before a JSON error are kept and the album is still returned, not
				// null.
				e.printStackTrace();
			}
		}
		return album;
	}
}
