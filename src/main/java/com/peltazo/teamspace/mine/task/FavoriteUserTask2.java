/*
 * Loads the list of users that a given user has marked as favorite and hands it to
 * FansAndFocusActivity. execute(userId) shows a loading dialog on the UI thread, and
 * doInBackground posts the id to getFavoriteUser.do through requestFavorites.
 * parseFavoriteResponse turns the reply into a UserListResult and records successful raw replies
 * in AllRequestCache. handleResult then closes the dialog and routes by status: 100 delivers the
 * list, and other codes go through handleErrorCode to a toast or to another screen. The static
 * request and parse methods work without the task as well.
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
import com.peltazo.teamspace.mine.FansAndFocusActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.TimeUtils;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUserTask2 extends AsyncTask<String, Void, UserListResult>
{
	/**
	 * The last error branch in handleResult casts this to Activity, so it needs to be an Activity
	 * whenever that branch can run.
	 */
	private Context context;
	/**
	 * Created in onPreExecute and kept so that handleResult can dismiss it; it is null-checked
	 * before use.
	 */
	Dialog dialog;
	
	public FavoriteUserTask2(Context context)
	{
		this.context = context;
	}

	@Override
	protected UserListResult doInBackground(String... params)
	{
		UserListResult request;
		request = fetchFavorites(params);

		return request;
	}

	/**
	 * Reads only params[0] as the user id, so execute needs at least one argument; any extra
	 * arguments are ignored.
	 */
	protected UserListResult fetchFavorites(String... params)
	{
		return requestFavorites(params[0]);
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground starts, so the dialog stays up for the whole
		// request.
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(UserListResult request)
	{
		handleResult(request);
	};

	protected void handleResult(UserListResult request)
	{
		// The dialog is closed before any branch runs, so it goes away on every outcome, including
		// a null result.
		if (dialog != null)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}

		// A null result only comes from an empty or null response body; in that case a fixed toast
		// is shown and no screen is opened.
		if (request == null)
		{
			DialogHelper.showToast(context, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", true);
		} else
		{
			if (100 == request.code)
			{
				// The list is delivered only when the task was started from a FansAndFocusActivity
				// that is not finishing; from any other context a successful result is dropped.
				if (context instanceof FansAndFocusActivity && !((FansAndFocusActivity) context).isFinishing())
				{
					((FansAndFocusActivity) context).showFocus(request);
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

			// Reached for every non-null result, whichever branch ran.
			super.onPostExecute(request);
		}
	}

	/**
	 * Makes a blocking HTTP post, so it has to run off the main thread, as it does from
	 * doInBackground.
	 */
	public static UserListResult requestFavorites(String userId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		String content = HttpUtil.post("http://api.example/nbsc/getFavoriteUser.do", params, 1);

		// JSON parser
		return parseFavoriteResponse(content, userId);
	}

	// parser JSON
	public static UserListResult parseFavoriteResponse(String content, String userId)
	{
		// The result is created before the content check so that a parse error still returns an
		// object; empty content replaces it with null.
		UserListResult request = new UserListResult();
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
					// A missing status leaves code at the UserListResult default.
					request.code = dataObj.optInt("status", 0);
				}
				if (dataObj.has("message"))
				{
					request.message = dataObj.optString("message", "");
				}
				// Caching runs before the list is parsed, so the raw reply is stored even if the
				// list turns out to be malformed.
				if (100 == request.code)
				{
					// cache the raw response, keyed by the requested user
					if (!TextUtils.isEmpty(userId))
					{
						AllRequestCache requestCache = new AllRequestCache(BaseActivity.getAppContext());
						RequestRecord requestPO = new RequestRecord();
						if (BaseActivity.loginInfo != null)
						{
							// The record is tagged with the logged-in user's id, or with an empty
							// string when no one is logged in; sbodyId separately holds the user
							// whose favorites were requested.
							requestPO.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
						}else{
							requestPO.userId = "";
						}
						long currentTime = TimeUtils.currentTimeMillis();
						String appVersionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
						requestPO.versionName = appVersionName;
						requestPO.questTimes = 1;
						requestPO.sbodyId = userId;
						// substring(5) drops the first five characters, "http:", so the stored key
						// is "//api.example/nbsc/getFavoriteUser.do".
						requestPO.questUrl = "http://api.example/nbsc/getFavoriteUser.do".substring(5, "http://api.example/nbsc/getFavoriteUser.do".length());
						requestPO.questJson = content;

						// If a matching record exists, its count goes up by one, its timestamp is
						// set to now and its JSON is replaced; otherwise the new record is
						// inserted with a count of 1.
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
					if(dataObj.has("list")&&UserListResult.hasJsonArray(dataObj, "list")){
						JSONArray listArray = dataObj.getJSONArray("list");
						for(int j=0;j<listArray.length();j++){
							// Missing fields fall back to 0, an empty string or false through the
							// opt getters.
							JSONObject listObj = (JSONObject) listArray.get(j);
							FansBean request2 = new FansBean();
							request2.userId = listObj.optInt("userId", 0);
							request2.userName = listObj.optString("userName", "");
							request2.userIcon = listObj.optString("userIcon", "");
							request2.userSex = listObj.optString("userSex", "");
							request2.userTitle = listObj.optString("userTitle", "");
							request2.userDes = listObj.optString("userDes", "");
							request2.ifFavorite = listObj.optBoolean("ifFavorite", false);
							request2.isTalent = listObj.optBoolean("isTalent", false);
							request.users.add(request2);
						}
					}
				}
			} catch (JSONException e) {
				// A parse error is only logged, so the returned result keeps its code, its message
				// and any users added before the failure.
				e.printStackTrace();
			}
		}
		return request;
	}
}
