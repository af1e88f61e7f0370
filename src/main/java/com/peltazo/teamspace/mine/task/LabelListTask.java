/*
 * Loads either all labels or only the user's favorite labels, chosen by a constructor flag, and
 * delivers them to whichever of three label screens started the task. fetchLabels picks the
 * endpoint from the flag and passes the reply to parseLabels. On success, parseLabels also records
 * the reply in the request cache under the URL of the endpoint used. Dialog handling and error
 * routing follow the other tasks: a dialog opens in onPreExecute, and showResult closes it before
 * acting on the status.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.RequestCacheDao;
import com.peltazo.teamspace.mine.InterestChoseActivity;
import com.peltazo.teamspace.mine.LebelListActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.MyHobbiesActivity;
import com.peltazo.teamspace.mine.result.LabelPageResult;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步获取标签列表并更新缓存
 */
public class LabelListTask extends AsyncTask<Void, Integer, LabelPageResult> {

	private Context context;
	Dialog loadingDialog;
	/**
	 * Chooses both the endpoint fetched and the URL under which the reply is cached; the two stay
	 * in step because parseLabels is given the same flag.
	 */
	private boolean favoritesOnly = false;

	public LabelListTask(Context context, boolean favoritesOnly) {
		this.context = context;
		this.favoritesOnly = favoritesOnly;
	}

	@Override
	protected LabelPageResult doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(LabelPageResult result) {
		showResult(result);
	}

	protected LabelPageResult runInBackground(Void... objects) {
		return fetchLabels();
	}

	protected void showResult(LabelPageResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Each of the three screen types is checked separately. A context that matches none of
			// them receives nothing, though the dialog is still closed.
			if (100 == result.code) {
				if (context instanceof InterestChoseActivity && !((Activity) context).isFinishing()) {
					((InterestChoseActivity) context).onLabelsLoaded(result);
				}
				if (context instanceof LebelListActivity && !((Activity) context).isFinishing()) {
					((LebelListActivity) context).onLabelsLoaded(result);
				}
				if (context instanceof MyHobbiesActivity && !((Activity) context).isFinishing()) {
					((MyHobbiesActivity) context).onHobbiesLoaded(result);
				}

			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (3 == result.handleErrorCode(result.code)) {
				// A code of 3 opens BeforeMainActivity. Anything other than 1 or 3 opens
				// LodingActivity and needs the context to be an Activity for the transition.
				Intent in = new Intent(context, BeforeMainActivity.class);
				in.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(in);
			} else {
				Intent in = new Intent(context, LodingActivity.class);
				in.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(in);
				((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}

			super.onPostExecute(result);
		}
	}

	private LabelPageResult fetchLabels() {
		// No form fields are sent; the map stays empty.
		HashMap<String, String> params = new HashMap<String, String>();
		String json = null;
		if (favoritesOnly) {
			json = HttpUtil.post("http://www.app-server.example/nbsc/getFavoriteLable.do", params, 1);
		} else {
			json = HttpUtil.post("http://www.app-server.example/nbsc/getLabels.do", params, 1);
		}

		// The third argument is only tested for emptiness, so this fixed non-empty string makes
		// every fetch started by the task write to the cache.
		return parseLabels(json, favoritesOnly, "cheace");
	}

	public static LabelPageResult parseLabels(String json, boolean favoritesOnly, String userId) {

		LabelPageResult result = new LabelPageResult();
		// An empty body returns null, which showResult shows as a network error.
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

				if (100 == result.code) {
					// userId only decides whether caching runs. The stored record's userId comes
					// from the logged-in user, or is empty when no one is logged in.
					if (!TextUtils.isEmpty(userId)) {
						// 保存到数据库中
						RequestCacheDao dao = new RequestCacheDao(BaseActivity.getAppContext());
						RequestRecord record = new RequestRecord();
						if (BaseActivity.loginInfo != null) {
							record.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
						} else {
							record.userId = "";
						}
						long timeId = TimeUtils.currentTimeMillis();
						record.versionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
						record.questTimes = 1;
						record.questJson = json;
						// 去掉 "http:" 前缀
						if (favoritesOnly) {
							record.questUrl = "http://www.app-server.example/nbsc/getFavoriteLable.do".substring(5,
									"http://www.app-server.example/nbsc/getFavoriteLable.do".length());
						} else {
							record.questUrl = "http://www.app-server.example/nbsc/getLabels.do".substring(5,
									"http://www.app-server.example/nbsc/getLabels.do".length());
						}

						// A matching cached record has its count raised by one, its time refreshed
						// and its reply replaced; otherwise the new record is inserted with a
						// count of 1.
						RequestRecord oldRecord = dao.findRecord(record);
						if (oldRecord != null) {
							oldRecord.questTimes++;
							oldRecord.timeId = timeId;
							oldRecord.questJson = json;
							dao.update(oldRecord);
						} else {
							dao.insert(record);
						}
					}
					// Each entry becomes a LabelBean, and missing keys take their optX defaults:
					// 0, empty text or false.
					if (o.has("list") && LabelPageResult.hasJsonArray(o, "list")) {
						JSONArray ja = o.getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = (JSONObject) ja.get(i);
							LabelBean item = new LabelBean();
							item.labelId = jo.optInt("labelId", 0);
							item.labelTitle = jo.optString("labelTitle", "");
							item.labelImg = jo.optString("labelImg", "");
							item.labelBgImg = jo.optString("labelBgImg", "");
							item.labelDes = jo.optString("labelDes", "");
							item.ifFavorite = jo.optBoolean("ifFavorite", false);
							result.labels.add(item);
						}
					}
				}
			} catch (JSONException e) {
				// A parse failure is logged and the partial result is returned, keeping any status
				// already read.
				e.printStackTrace();
			}
		}
		return result;
	}
}
