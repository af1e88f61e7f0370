/*
 * Loads the users followed by the stored login user and hands them to FansActivity through
 * onFavoritesLoaded. The user id comes from private SharedPreferences and is posted as the only
 * parameter. The reply is parsed into a FanUser that carries the status and message and holds one
 * FanUser per followed user. The dialog, the success check and the handleErrorCode routing follow
 * the same order as the fan list loader, so one FansActivity receives both lists through different
 * callbacks.
 */
package com.peltazo.teamspace.dynamic.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.FansActivity;
import com.peltazo.teamspace.dynamic.model.FanUser;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注用户列表的异步任务
 */
public class FavoriteUsersLoader extends AsyncTask<Void, Void, FanUser> {

	private Context context;
	Dialog progressDialog;

	public FavoriteUsersLoader(Context context) {

		this.context = context;
	}

	@Override
	protected FanUser doInBackground(Void... params) {

		return request(params);
	}

	@Override
	protected void onPostExecute(FanUser result) {

		deliverResult(result);
	}

	protected FanUser request(Void... params) {

		return fetchFavoriteUsers();
	}

	@Override
	protected void onPreExecute() {

		progressDialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	protected void deliverResult(FanUser FanUser) {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (FanUser == null) {

			DialogHelper.showToast(context, "网络请求异常", true);
		} else {

			// Success is delivered to FansActivity, the same activity that receives the fan list,
			// but through onFavoritesLoaded so the two results stay apart.
			if (100 == FanUser.code) {

				// Activity 已结束时不再回调
				if (context instanceof FansActivity && !((Activity) context).isFinishing())
					((FansActivity) context).onFavoritesLoaded(FanUser);
			} else {

				// handleErrorCode is called again for each comparison. A code mapping to neither 1
				// nor 3 opens LodingActivity.
				if (1 == FanUser.handleErrorCode(FanUser.code)) {

					DialogHelper.showToast(context, FanUser.message, true);
				} else if (3 == FanUser.handleErrorCode(FanUser.code)) {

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
			super.onPostExecute(FanUser);
		}
	}

	/**
	 * 获取关注用户列表
	 */
	private FanUser fetchFavoriteUsers() {

		// Reads through BaseActivity.appContext, so that field must be set before execute. If no
		// id was ever stored, the default 0 is sent.
		int userId = BaseActivity.appContext.getSharedPreferences(
				"SP_LOGIN_SP", Context.MODE_PRIVATE)
				.getInt("SP_LOGIN_USERID", 0);
		HashMap<String, String> params = new HashMap<String, String>();
		// Appending "" turns the int into decimal text, for example 42 becomes "42" and a missing
		// id becomes "0".
		params.put("userId", userId + "");

		String result = HttpUtil.post("http://www.api-server.example/nbsc/getFavoriteUser.do", params, 1);

		FanUser favoriteUsers = new FanUser();

		if (TextUtils.isEmpty(result)) {

			favoriteUsers = null;
		} else {

			try {

				JSONObject resJson = new JSONObject(result);

				if (resJson.has("status"))

					favoriteUsers.code = resJson.optInt("status", 0);
				if (resJson.has("message"))

					favoriteUsers.message = resJson.optString("message", "");
				// Items are added only on status 100 with a JSON array under "list"; any other
				// reply returns an empty list with the status and message.
				if (100 == favoriteUsers.code) {

					if (resJson.has("list") && FanUser.hasJsonArray(resJson, "list")) {

						JSONArray jsonArray = resJson.getJSONArray("list");

						for (int i = 0; i < jsonArray.length(); i++) {

							// A non-object entry throws ClassCastException here, which is not
							// caught by the JSONException handler.
							JSONObject json = (JSONObject) jsonArray.get(i);
							FanUser fans = new FanUser();
							fans.userId = json.optInt("userId");
							fans.userDes = json.optString("userDes");
							fans.userIcon = json.optString("userIcon");
							fans.userName = json.optString("userName");
							fans.userSex = json.optString("userSex");
							fans.userTitle = json.optString("userTitle");
							// ifFavorite falls back to false, so an entry without it reads as not
							// followed back.
							fans.favorite = json.optBoolean("ifFavorite", false);
							favoriteUsers.list.add(fans);
						}
					}
				}
			} catch (JSONException e) {

				// Entries parsed before a JSON error stay in the list that is returned.
				e.printStackTrace();
			}
		}
		return favoriteUsers;
	}
}
