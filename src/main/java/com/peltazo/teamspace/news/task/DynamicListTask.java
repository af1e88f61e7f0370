/*
 * Background task that posts a page request for the messageArea_1 area and parses the JSON into a
 * NewsItem holding the notices block and one NewsItem per list entry. That result reaches the
 * activity's showNews on the UI thread only if isSuccess approves it. requestNotices and parse
 * take the area as an argument so other areas can share the path. parseNotices reparses stored
 * JSON for messageArea_1; an empty page skips writing the cache again. Each page read with status
 * 100 and a page value is written to RequestCache before its list is parsed.
 */
package com.peltazo.teamspace.news.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.RequestCache;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.news.NewDynamicActivity;
import com.peltazo.teamspace.news.model.NewsItem;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the new-dynamics list (noticeList.do, area messageArea_1); NoticeListTask shares its parser.
 */
public class DynamicListTask extends AsyncTask<Integer, Void, NewsItem> {

	static final String URL = "http://www.app-host.example/nbsc/noticeList.do";

	private final NewDynamicActivity activity;

	public DynamicListTask(NewDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	protected NewsItem doInBackground(Integer... params) {
		// params[0] is the page number, so execute needs at least one Integer.
		return requestNotices(params[0], "messageArea_1");
	}

	@Override
	protected void onPostExecute(NewsItem result) {
		if (isSuccess(activity, result)) {
			activity.showNews(result, false);
		}
	}

	public static NewsItem parseNotices(String json, String page) {
		return parse(json, page, "messageArea_1");
	}

	static NewsItem requestNotices(int page, String area) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		// Pages are always ten entries.
		params.put("size", "10");
		params.put("area", area);
		return parse(HttpUtil.post(URL, params, 1), String.valueOf(page), area);
	}

	/**
	 * A page read from the network (page not empty) is also stored in the cache under the key the
	 * news screens read: url without "http:", page, area.
	 */
	static NewsItem parse(String json, String page, String area) {
		// A null or empty body gives null, which isSuccess reports as a network error.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		NewsItem result = new NewsItem();
		try {
			JSONObject jsonObj = new JSONObject(json);
			result.code = jsonObj.optInt("status", 0);
			result.message = jsonObj.optString("message", "");
			// Any other status returns with only code and message set and skips the cache, so an
			// error never replaces a stored page.
			if (100 != result.code) {
				return result;
			}
			// Callers reparsing cached JSON pass an empty page so the same data is not written
			// back.
			if (!TextUtils.isEmpty(page)) {
				saveCache(json, page, area);
			}
			result.notices = result.parseNotices(jsonObj);
			// A missing or non-array "list" leaves newsList empty while the notices are still
			// kept.
			if (jsonObj.has("list") && NewsItem.hasJsonArray(jsonObj, "list")) {
				JSONArray list = jsonObj.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					NewsItem item = new NewsItem();
					item.type = o.optInt("type", 0);
					item.text = o.optString("content", "");
					item.userId = o.optInt("fromUserId", 0);
					item.userName = o.optString("fromUserName", "");
					item.avatarUrl = o.optString("fromUserIcon", "");
					item.userRelation = o.optBoolean("fromRelation", false);
					item.time = o.optString("createTime", "");
					item.dynamicId = o.optInt("dynamicId", 0);
					item.pictureUrl = o.optString("picUrl", "");
					item.targetUserId = o.optInt("targetUserId", 0);
					item.targetUserName = o.optString("targetUserName", "");
					item.targetAvatarUrl = o.optString("targetUserIcon", "");
					item.targetRelation = o.optBoolean("targetRelation", false);
					item.labelId = o.optInt("labelId", 0);
					item.labelName = o.optString("labelTitle", "");
					item.labelImageUrl = o.optString("labelImg", "");
					result.newsList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void saveCache(String json, String page, String area) {
		RequestCache cache = new RequestCache(BaseActivity.getAppContext());
		RequestRecord record = new RequestRecord();
		// Without a login the row is stored under an empty userId.
		record.userId = BaseActivity.loginInfo != null ? String.valueOf(BaseActivity.loginInfo.user.userId) : "";
		record.versionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
		// Drops the first five characters, "http:", so the stored key starts with "//".
		record.questUrl = URL.substring(5, URL.length());
		record.questPage = page;
		record.sbodyId = area;
		record.questJson = json;
		// A new row starts with a count of 1; an existing matching row has its count raised by one
		// and is replaced through update instead of insert.
		record.questTimes = 1;
		record.timeId = TimeUtils.currentTimeMillis();
		RequestRecord old = cache.queryEntry(record);
		if (old != null) {
			record.questTimes = old.questTimes + 1;
			cache.update(record);
		} else {
			cache.insert(record);
		}
	}

	/**
	 * True for a result with status 100 while the screen is open; otherwise the error is shown the
	 * way the other tasks show it.
	 */
	static boolean isSuccess(Activity activity, NoticeParser result) {
		if (result == null) {
			DialogHelper.showToast(activity, "网络请求异常", true);
			return false;
		}
		if (100 == result.code) {
			// Returns false when the screen is finishing, so no result is shown on a closing
			// activity.
			return !activity.isFinishing();
		}
		// The error type decides the reaction: 1 shows the server message, 3 opens
		// BeforeMainActivity, and any other type opens the login screen with the slide-up
		// animation.
		int type = result.handleErrorCode(result.code);
		if (1 == type) {
			DialogHelper.showToast(activity, result.message, true);
		} else if (3 == type) {
			Intent intent = new Intent(activity, BeforeMainActivity.class);
			intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LodingActivity.class);
			intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return false;
	}
}
