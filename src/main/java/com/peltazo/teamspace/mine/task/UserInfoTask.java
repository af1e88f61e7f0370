/*
 * Loads one user's profile for PersonalHomePageAcitity. execute(userId) shows a loading dialog,
 * and doInBackground posts the id to userInfo.do through postJson. parseUserInfoResponse fills a
 * FollowResult with profile fields, counters, a favorite flag and a version string, and stores
 * successful raw replies through RequestCache2. handleResult closes the dialog and routes by
 * status: 100 shows the profile, and other codes go through handleErrorCode to a toast or another
 * screen.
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
import com.peltazo.teamspace.cache.RequestCache2;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.mine.result.FollowResult;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask extends AsyncTask<String, Void, FollowResult>
{
	/**
	 * The fallback error branch casts this to Activity, so it needs to be one whenever that branch
	 * can run.
	 */
	private Context context;
	Dialog dialog;
	
	public UserInfoTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected FollowResult doInBackground(String... params)
	{
		FollowResult request;

		request = fetchUserInfo(params);

		return request;
	}
	
	/**
	 * Only params[0] is used as the user id; execute needs at least one argument.
	 */
	protected FollowResult fetchUserInfo(String... params)
	{
		return requestUserInfo(params[0]);
	}

	@Override
	protected void onPreExecute()
	{
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(FollowResult request)
	{
		handleResult(request);
	};

	protected void handleResult(FollowResult request)
	{
		// Closing the dialog before branching means it disappears on every outcome.
		if (dialog != null)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}

		if (request == null)
		{
			// Reached only when the response body was empty.
			DialogHelper.showToast(context, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", true);
		} else
		{
			if (100 == request.code)
			{
				// The profile is shown only by a PersonalHomePageAcitity that is not finishing;
				// other contexts drop the result.
				if (context instanceof PersonalHomePageAcitity && !((PersonalHomePageAcitity) context).isFinishing())
				{
					((PersonalHomePageAcitity) context).showUserInfo(request);
				}
			} else if (1 == request.handleErrorCode(request.code))
			{
				DialogHelper.showToast(context, request.message, true);
			} else if (1 == request.handleErrorCode(request.code))
			{
				DialogHelper.showToast(context, request.message, true);
			} else if (3 == request.handleErrorCode(request.code))
			{
				// When handleErrorCode returns 3, the app opens BeforeMainActivity.
				Intent intent = new Intent(context, BeforeMainActivity.class);
				intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(intent);
			} else{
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

	/**
	 * Blocks on the network, so it has to be called off the main thread, as doInBackground does.
	 */
	public static FollowResult requestUserInfo(String userId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		String content = HttpUtil.postJson("http://api.example/nbsc/userInfo.do", params);

		// JSON parser
		return parseUserInfoResponse(content, userId);
	}

	// parser JSON
	public static FollowResult parseUserInfoResponse(String content, String userId)
	{
		// Created before the content check so that parse errors still return an object; empty
		// content yields null.
		FollowResult request = new FollowResult();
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

				if (100 == request.code)
				{
					// cache the raw response, keyed by the requested user
					if (!TextUtils.isEmpty(userId))
					{
						// Uses RequestCache2 and its findRequest, but builds the same record and
						// follows the same update-or-insert steps as the list tasks.
						RequestCache2 requestCache = new RequestCache2(BaseActivity.getAppContext());
						RequestRecord requestPO = new RequestRecord();
						if (BaseActivity.loginInfo != null)
						{
							// The record carries the logged-in user's id, or an empty string when
							// there is no login; sbodyId holds the profile that was requested.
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
						// Removing the first five characters strips "http:", so the key is
						// "//api.example/nbsc/userInfo.do".
						requestPO.questUrl = "http://api.example/nbsc/userInfo.do".substring(5, "http://api.example/nbsc/userInfo.do".length());
						requestPO.questJson = content;

						// An existing record gets its count raised by one, the current time and
						// the new JSON; otherwise a fresh record is inserted with a count of 1.
						RequestRecord tempPO = requestCache.findRequest(requestPO);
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
					if (dataObj.has("version"))
					{
						// version is kept in title and ifFavorite in enabled; each keeps its
						// default when the key is absent.
						request.title = dataObj.optString("version", "");
					}
					if (dataObj.has("ifFavorite"))
					{
						request.enabled = dataObj.optBoolean("ifFavorite", false);
					}
					// The profile is copied only when user_info is a JSON object; otherwise
					// request.user stays at its defaults.
					if (dataObj.has("user_info")&&FollowResult.hasJsonObject(dataObj, "user_info"))
					{
						JSONObject userObj=dataObj.getJSONObject("user_info");
						request.user.userId = userObj.optInt("userId", 0);
						request.user.userName = userObj.optString("userName", "");
						request.user.userIcon = userObj.optString("userIcon", "");
						request.user.userSex = userObj.optString("userSex", "");
						request.user.userTitle = userObj.optString("userTitle", "");
						request.user.birthday = userObj.optString("birthday", "");
						request.user.address = userObj.optString("address", "");
						request.user.userDes = userObj.optString("userDes", "");
						// Counters default to 0 when their keys are missing.
						request.user.photoNum = userObj.optInt("photoNum", 0);
						request.user.upvoteDynamicNum = userObj.optInt("upvoteDynamicNum", 0);
						request.user.fansNum =  userObj.optInt("fansNum", 0);
						request.user.womenFansNum =  userObj.optInt("womenFansNum", 0);
						request.user.threshold =  userObj.optInt("threshold", 0);
						request.user.favoriteUserNum =  userObj.optInt("favoriteUserNum", 0);
						// isTalent is read here as a number: 1 or any other nonzero value gives
						// true, and 0 or a missing key gives false.
						request.user.isTalent =  userObj.optInt("isTalent", 0)!=0?true:false;
						request.user.backPic = userObj.optString("backPic", "");
					}

				}

			} catch (JSONException e)
			{
				// Parse errors are only logged, and the partly filled result is still returned.
				e.printStackTrace();
			}
		}
		return request;
	}
}
