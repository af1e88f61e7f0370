/*
 * Loads a user's dynamic images grouped by month without blocking the UI thread. The user id given
 * to execute goes through runInBackground to fetchDynamicImages, which posts it and hands the
 * reply to parseDynamicImages. onPreExecute opens a loading dialog, and showResult closes it on
 * the UI thread before acting on the parsed status. A successful parse also writes the raw reply
 * into the request cache. The fetch and parse methods are static, so they can be called without
 * running the task.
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
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PicktrueActivity;
import com.peltazo.teamspace.mine.result.GroupListResult;
import com.peltazo.teamspace.mine.result.RecommendGroup;
import com.peltazo.teamspace.model.ImageInfo;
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

public class DynamicImageListTask extends AsyncTask<String, Integer, GroupListResult> {

	private Context context;
	/**
	 * Set in onPreExecute and closed in showResult, which checks it for null and visibility before
	 * dismissing it.
	 */
	Dialog loadingDialog;

	public DynamicImageListTask(Context context) {
		this.context = context;
	}

	@Override
	protected GroupListResult doInBackground(String... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(GroupListResult result) {
		showResult(result);
	}

	protected GroupListResult runInBackground(String... params) {
		// Only the first argument is read, as the user id; execute must be given at least one, or
		// this throws ArrayIndexOutOfBoundsException.
		return fetchDynamicImages(params[0]);
	}

	protected void showResult(GroupListResult result) {
		// The dialog is closed first so it never stays up, whichever branch follows, including a
		// null result.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// A null result means the reply body was empty, because parseDynamicImages turns empty
		// input into null.
		if (result == null) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Status 100 is success. The groups are delivered only when the context is a
			// PicktrueActivity that is not finishing, so a closed screen is never updated.
			if (100 == result.code) {
				if (context instanceof PicktrueActivity && !((Activity) context).isFinishing()) {
					((PicktrueActivity) context).showPhotoList(result);
				}
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (3 == result.handleErrorCode(result.code)) {
				// A handleErrorCode value of 3 starts BeforeMainActivity, with the
				// TO_LODING_NATHING extra on the intent.
				Intent in = new Intent(context, BeforeMainActivity.class);
				in.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(in);
			} else {
				// Any value other than 1 or 3 opens LodingActivity; the cast to Activity for the
				// transition requires the context to be an Activity.
				Intent in = new Intent(context, LodingActivity.class);
				in.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(in);
				((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}

			super.onPostExecute(result);
		}
	}

	public static GroupListResult fetchDynamicImages(String id) {

		HashMap<String, String> params = new HashMap<String, String>();
		// The id is sent as the userId form field.
		params.put("userId", id);
		String json = HttpUtil.postJson("http://www.app-server.example/nbsc/dynamicImageList.do", params);
		// The id is passed on as well, so a non-empty id makes the parse step cache the reply.
		return parseDynamicImages(json, id);
	}

	public static GroupListResult parseDynamicImages(String json, String id) {
		GroupListResult result = new GroupListResult();
		// An empty or null body yields null rather than a result object, and showResult reports
		// that as a network error.
		if (TextUtils.isEmpty(json)) {
			result = null;
		} else {
			try {
				JSONObject o = new JSONObject(json);
				// Fields absent from the reply keep the defaults of a new GroupListResult.
				if (o.has("status")) {
					result.code = o.optInt("status", 0);
				}
				if (o.has("message")) {
					result.message = o.optString("message", "");
				}

				// Only a success reply is cached and parsed further; other statuses return just
				// the code and message.
				if (100 == result.code) {

					// Caching runs only when an id was given. The record's userId comes from the
					// logged-in user, or is empty if no one is logged in; the id passed here is
					// stored as sbodyId.
					if (!TextUtils.isEmpty(id)) {
						// 保存到数据库中
						AllRequestCache dao = new AllRequestCache(BaseActivity.getAppContext());
						RequestRecord record = new RequestRecord();
						if (BaseActivity.loginInfo != null) {
							record.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
						} else {
							record.userId = "";
						}
						long timeId = TimeUtils.currentTimeMillis();
						record.versionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
						record.questTimes = 1;
						record.sbodyId = id;
						// 去掉 "http:" 前缀
						record.questUrl = "http://www.app-server.example/nbsc/dynamicImageList.do".substring(5,
								"http://www.app-server.example/nbsc/dynamicImageList.do".length());
						record.questJson = json;
						// If the cache's query finds a matching record, its count is raised by one
						// (for example 2 becomes 3), its time is refreshed and its stored reply is
						// replaced; otherwise the new record is inserted with a count of 1.
						RequestRecord oldRecord = dao.queryRequest(record);
						if (oldRecord != null) {
							oldRecord.questTimes++;
							oldRecord.timeId = timeId;
							oldRecord.questJson = json;
							dao.updateRequest(oldRecord);
						} else {
							dao.insertRequest(record);
						}
					}

					// Each list entry becomes one RecommendGroup: num sets count and month sets
					// name.
					if (o.has("list") && GroupListResult.hasJsonArray(o, "list")) {
						JSONArray ja = o.getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = (JSONObject) ja.get(i);
							RecommendGroup item = new RecommendGroup();
							if (jo.has("num")) {
								item.count = jo.optInt("num", 0);
							}
							if (jo.has("month")) {
								item.name = jo.optString("month", "");
							}
							if (jo.has("images") && GroupListResult.hasJsonArray(jo, "images")) {
								JSONArray iconList = jo.getJSONArray("images");
								// Each image object becomes an ImageInfo. Only keys present in the
								// reply are copied, so missing ones keep the ImageInfo defaults.
								for (int j = 0; j < iconList.length(); j++) {
									ImageInfo unit = new ImageInfo();
									JSONObject jr = (JSONObject) iconList.get(j);
									if (jr.has("smallImage")) {
										unit.smallImage = jr.optString("smallImage", "");
									}
									if (jr.has("middleImage")) {
										unit.middleImage = jr.optString("middleImage", "");
									}
									if (jr.has("bigImage")) {
										unit.bigImage = jr.optString("bigImage", "");
									}

									if (jr.has("bigImageSize")) {
										unit.bigImageSize = jr.optString("bigImageSize", "");
									}

									if (jr.has("dynamicId")) {
										unit.dynamicId = jr.optInt("dynamicId", 0);
									}
									item.items.add(unit);
								}
							}
							result.groups.add(item);
						}
					}
				}
			} catch (JSONException e) {
				// A malformed reply is logged and the partly filled result is returned, so the
				// caller still sees whatever code and message were read before the failure.
				e.printStackTrace();
			}
		}
		return result;
	}
}
