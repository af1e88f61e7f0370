/*
 * Fetches, for a user id, a list of groups, each with a count, a month label and images, and
 * delivers it to LikeActivity. execute(userId) shows a loading dialog, and doInBackground calls
 * requestUpvotes, which posts to upvoteList.do. parseUpvoteResponse builds a GroupListResult of
 * RecommendGroup entries holding ImageInfo items and stores successful raw replies in
 * AllRequestCache. handleResult closes the dialog and routes by status: 100 delivers the groups,
 * and other codes go through handleErrorCode to a toast or another screen. The static methods also
 * work without the task.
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
import com.peltazo.teamspace.mine.LikeActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.GroupListResult;
import com.peltazo.teamspace.mine.result.RecommendGroup;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpvoteListTask extends AsyncTask<String, Void, GroupListResult>
{
	/**
	 * The last error branch in handleResult casts this to Activity.
	 */
	private Context context;
	/**
	 * Created in onPreExecute and dismissed in handleResult.
	 */
	Dialog dialog;
	
	public UpvoteListTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected GroupListResult doInBackground(String... params)
	{
		GroupListResult request;
		request = fetchUpvotes(params);

		return request;
	}

	protected GroupListResult fetchUpvotes(String... params)
	{
		// Only params[0] is read as the user id, so execute needs at least one argument.
		return requestUpvotes(params[0]);
	}

	@Override
	protected void onPreExecute()
	{
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(GroupListResult request)
	{
		handleResult(request);
	};

	protected void handleResult(GroupListResult request)
	{
		// Dismissing first closes the dialog on every path, including a null result.
		if (dialog != null)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}

		if (request == null)
		{
			// A null result means the response body was empty; a fixed toast is shown.
			DialogHelper.showToast(context, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", true);
		} else
		{
			if (100 == request.code)
			{
				// Delivered only to a LikeActivity that is not finishing; from other contexts a
				// successful result is dropped.
				if (context instanceof LikeActivity && !((LikeActivity) context).isFinishing())
				{
					((LikeActivity) context).onLikesLoaded(request);
				}
			} else if (1 == request.handleErrorCode(request.code))
			{
				DialogHelper.showToast(context, request.message, true);
			} else if (1 == request.handleErrorCode(request.code))
			{
				DialogHelper.showToast(context, request.message, true);
			} else if (3 == request.handleErrorCode(request.code))
			{
				// When handleErrorCode returns 3, the app opens BeforeMainActivity with the
				// TO_LODING_NATHING extra.
				Intent intent = new Intent(context, BeforeMainActivity.class);
				intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(intent);
			} else
			{
				// Codes that handleErrorCode maps to neither 1 nor 3 open LodingActivity with a
				// slide-up transition.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);

				((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			} 

			super.onPostExecute(request);
		}
	}

	public static GroupListResult requestUpvotes(String userId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		// Sent through postJson rather than post, and it blocks, so it runs only off the main
		// thread.
		String content = HttpUtil.postJson("http://api.example/nbsc/upvoteList.do", params);

		// JSON parser
		return parseUpvoteResponse(content, userId);
	}

	// parser JSON
	public static GroupListResult parseUpvoteResponse(String content, String userId)
	{
		// Created up front so that a parse error still yields an object; empty content turns it
		// into null.
		GroupListResult request = new GroupListResult();
		if (TextUtils.isEmpty(content))
		{
			request = null;
		} else
		{

			try
			{
				JSONObject dataObj = new JSONObject(content);

				if (dataObj.has("status"))
				{
					request.code = dataObj.optInt("status", 0);
				}
				if (dataObj.has("message"))
				{
					request.message = dataObj.optString("message", "");
				}
				// The cache is written before the list is parsed, so the raw reply is kept even if
				// parsing the list throws.
				if (100 == request.code)
				{
					// cache the raw response, keyed by the requested user
					if (!TextUtils.isEmpty(userId))
					{
						AllRequestCache requestCache = new AllRequestCache(BaseActivity.getAppContext());
						RequestRecord requestPO = new RequestRecord();
						if (BaseActivity.loginInfo != null)
						{
							// Tags the record with the logged-in user's id, or with an empty
							// string when there is no login; sbodyId holds the user whose list was
							// requested.
							requestPO.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
						} else
						{
							requestPO.userId = "";
						}
						long currentTime = TimeUtils.currentTimeMillis();
						String appVersionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
						requestPO.versionName = appVersionName;
						requestPO.questTimes = 1;
						requestPO.sbodyId = userId;
						// Dropping five characters removes "http:", leaving
						// "//api.example/nbsc/upvoteList.do" as the stored key.
						requestPO.questUrl = "http://api.example/nbsc/upvoteList.do".substring(5, "http://api.example/nbsc/upvoteList.do".length());
						requestPO.questJson = content;

						// A match is refreshed by adding one to its count, stamping the current
						// time and replacing its JSON; a new record is inserted with a count of 1.
						RequestRecord tempPO = requestCache.queryRequest(requestPO);
						if (tempPO != null)
						{
							tempPO.questTimes++;
							tempPO.timeId = currentTime;
							tempPO.questJson = content;

							requestCache.updateRequest(tempPO);
						} else
						{
							requestCache.insertRequest(requestPO);
						}
					}

					if (dataObj.has("list") && GroupListResult.hasJsonArray(dataObj, "list"))
					{
						JSONArray listArray = dataObj.getJSONArray("list");
						for (int j = 0; j < listArray.length(); j++)
						{

							JSONObject listObj = (JSONObject) listArray.get(j);
							RecommendGroup request2 = new RecommendGroup();
							// Each field is set only when its key is present, so an absent key
							// leaves the RecommendGroup default in place.
							if (listObj.has("num"))
							{
								request2.count = listObj.optInt("num", 0);
							}
							if (listObj.has("month"))
							{
								request2.name = listObj.optString("month", "");
							}
							// Every object in images becomes an ImageInfo appended to the group's
							// items in array order.
							if(listObj.has("images")&&GroupListResult.hasJsonArray(listObj, "images")){
								JSONArray imagesArray=listObj.getJSONArray("images");
								for(int k = 0; k<imagesArray.length();k++){
									ImageInfo request3 = new ImageInfo();
									
									JSONObject imageObj = (JSONObject) imagesArray.get(k);
									if (imageObj.has("smallImage"))
									{
										request3.smallImage = imageObj.optString("smallImage", "");
									}
									if (imageObj.has("middleImage"))
									{
										request3.middleImage = imageObj.optString("middleImage", "");
									}
									if (imageObj.has("bigImage"))
									{
										request3.bigImage = imageObj.optString("bigImage", "");
									}
									if (imageObj.has("bigImageSize"))
									{
										request3.bigImageSize = imageObj.optString("bigImageSize", "");
									}
									if (imageObj.has("dynamicId"))
									{
										request3.dynamicId = imageObj.optInt("dynamicId", 0);
									}
									
									request2.items.add(request3);
								}
							}
							// A group is added even without an images array, so count and month
							// alone are enough for it to appear.
							request.groups.add(request2);
						}
					}
				}

			} catch (JSONException e)
			{
				// Errors are only logged, so the groups parsed before the failure are still
				// returned.
				e.printStackTrace();
			}
		}
		return request;
	}
}
