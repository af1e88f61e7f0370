/*
 * Loads one page of notices off the main thread through DynamicListTask's shared request. A page
 * that passes isSuccess is handed to NewNoticeActivity.showNotices with false as its second
 * argument.
 */
package com.peltazo.teamspace.news.task;

import android.os.AsyncTask;

import com.peltazo.teamspace.news.NewNoticeActivity;
import com.peltazo.teamspace.news.model.NewsItem;

/**
 * One page of the notices list (noticeList.do, area messageArea_2).
 */
public class NoticeListTask extends AsyncTask<Integer, Void, NewsItem> {

	private final NewNoticeActivity activity;

	public NoticeListTask(NewNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected NewsItem doInBackground(Integer... params) {
		// The task must be started with a page number, because params[0] is read without a length
		// check.
		return DynamicListTask.requestNotices(params[0], "messageArea_2");
	}

	@Override
	protected void onPostExecute(NewsItem result) {
		if (DynamicListTask.isSuccess(activity, result)) {
			activity.showNotices(result, false);
		}
	}

	/**
	 * Parses a reply that was fetched elsewhere, with the same area key the request uses.
	 */
	public static NewsItem parseNotices(String json, String page) {
		return DynamicListTask.parse(json, page, "messageArea_2");
	}
}
