/*
 * Logs in with a phone number and password and passes the result to the screen that started the
 * task. The caller packs the credentials into a LabelUserResult, whose title and subtitle are
 * posted to switchUser.do in the background. requestLogin parses the reply and keeps the token and
 * user_info. On the UI thread, handleLogin closes the loading dialog, shows a fixed toast on
 * success and forwards the result to LodingActivity, or to LoginFragment when started from
 * MainActivity; other codes go through handleErrorCode. Nothing from this reply is cached.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.LoginFragment;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.LabelUserResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchUserTask extends AsyncTask<LabelUserResult, Void, LabelUserResult>
{
	/**
	 * The fallback error branch casts this to Activity.
	 */
	private Context context;
	Dialog dialog;

	public SwitchUserTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected LabelUserResult doInBackground(LabelUserResult... params)
	{
		LabelUserResult request;
		request = fetchLogin(params);
		return request;
	}

	/**
	 * Only params[0] is used, so execute needs at least one LabelUserResult that carries the
	 * credentials.
	 */
	protected LabelUserResult fetchLogin(LabelUserResult... params)
	{
		return requestLogin(params[0]);
	}

	@Override
	protected void onPreExecute()
	{
		dialog = DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(LabelUserResult request)
	{
		handleLogin(request);
	};

	protected void handleLogin(LabelUserResult request)
	{
		// Closing the dialog first means it disappears whatever the outcome.
		if (dialog != null)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}
		if (request == null)
		{
			DialogHelper.showToast(context, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", true);
		} else
		{
			if (request.code == 100)
			{
				DialogHelper.showToast(context, "\u767b\u5f55\u6210\u529f", true);
				// Each target is used only while it is not finishing; from any other context, a
				// success shows the toast and does nothing else.
				if (context instanceof LodingActivity && !((LodingActivity) context).isFinishing())
				{
					((LodingActivity) context).onLoginSucceeded(request);
				} else if (context instanceof MainActivity && !((MainActivity) context).isFinishing())
				{
					// From MainActivity the result goes to a static method on LoginFragment, not
					// to the activity itself.
					LoginFragment.handleLoginResult(request);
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
			} else
			{
				// Codes that handleErrorCode maps to neither 1 nor 3 open LodingActivity; this
				// path needs context to be an Activity.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);

				((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			super.onPostExecute(request);
		}
	}

	/**
	 * The incoming LabelUserResult only carries the request: title is sent as the phone number and
	 * subtitle as the password.
	 */
	private LabelUserResult requestLogin(LabelUserResult requestPO)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", requestPO.title);
		params.put("passWord", requestPO.subtitle);
		// A blocking post, so it runs only from doInBackground.
		String content = HttpUtil.post("https://api.example/nbsc/switchUser.do", params, 1);
		// JSON parser
		LabelUserResult request = new LabelUserResult();
		if (TextUtils.isEmpty(content))
		{
			// Empty or null content produces a null result, which handleLogin reports with a fixed
			// toast.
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
					if (dataObj.has("token"))
					{
						// The token is kept in description, so code that reads the result has to
						// look there.
						request.description = dataObj.optString("token", "");
					}
					// user_info is copied only when it is a JSON object; otherwise request.user
					// keeps its defaults.
					if (dataObj.has("user_info") && LabelUserResult.hasJsonObject(dataObj, "user_info"))
					{
						JSONObject userObj = dataObj.getJSONObject("user_info");
						request.user.userId = userObj.optInt("userId", 0);
						request.user.userName = userObj.optString("userName", "");
						request.user.userIcon = userObj.optString("userIcon", "");
						request.user.userSex = userObj.optString("userSex", "");
						request.user.userTitle = userObj.optString("userTitle", "");
						request.user.birthday = userObj.optString("birthday", "");
						request.user.address = userObj.optString("address", "");
						request.user.userDes = userObj.optString("userDes", "");
						request.user.isTalent = userObj.optBoolean("isTalent", false);
						request.user.backPic = userObj.optString("backPic", "");
					}
				}

			} catch (JSONException e)
			{
				// Parse errors are only logged, so the reply is still returned non-null with
				// whatever fields were set before the failure.
				e.printStackTrace();
			}
		}
		return request;
	}
}
