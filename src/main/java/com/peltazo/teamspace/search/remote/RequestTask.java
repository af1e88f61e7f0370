/*
 * Generic request task driven by four strings: url, GET or POST, JSON parameters and a callback
 * name. doInBackground fetches the reply from the network and falls back to WebviewCache when
 * offline or when the reply is empty. It records the reply's status and message in public fields.
 * handleResult then closes the dialog and either calls the MapCallback with the result map on
 * status 100 or follows handleErrorCode to a toast or another screen.
 */
package com.peltazo.teamspace.search.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.callback.MapCallback;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.WebviewCache;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.DisplayUtils;
import com.peltazo.teamspace.util.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一请求
 */
public class RequestTask extends AsyncTask<String, Object, Object> {

	Dialog dialog;
	private MapCallback callback;
	private Activity activity;
	public int status;
	/**
	 * Stays the toast text when the reply carries no message.
	 */
	public String message = "网络请求异常";

	public RequestTask(Activity context, MapCallback callback) {
		this.activity = context;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HashMap<String, String>) result);
	}

	protected HashMap<String, String> runRequest(String... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPreExecute() {
		// A dialog appears only when the activity is on top, so dialog may stay null.
		if (null != activity && DisplayUtils.isTopActivity(activity)) {
			dialog = DialogHelper.showLoadingWithTask(activity, this);
		}
		super.onPreExecute();
	}

	protected void handleResult(HashMap<String, String> map) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (map != null) {
			// status stays 0 when no reply set it, which takes the error path.
			if (100 == status) {
				if (null != callback) {
					callback.onSuccess(map);

				}
			} else {
				NoticeParser notice = new NoticeParser();
				if (1 == notice.handleErrorCode(status)) {
					DialogHelper.showToast(activity, message, true);
				}else if (3 == notice.handleErrorCode(status)) {
					Intent intent = new Intent(activity, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");

					activity.startActivity(intent);

				} else {
					Intent intent = new Intent(activity, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//从最底部钻出来
				}
			}

			super.onPostExecute(map);
		}
	}

	private HashMap<String, String> sendRequest(String... params) {
		HashMap<String, String> result = new HashMap<String, String>();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// 解析参数
		if (params.length == 4) {
			String url = params[0];
			String type = params[1];
			String paramToPost = params[2];
			String callback = params[3];

			try {
				JSONObject jsonObj = new JSONObject(paramToPost);
				// Each top-level key becomes a form field; if parsing fails the map stays partly
				// filled and the request is still sent.
				for (Iterator<String> iter = jsonObj.keys(); iter.hasNext();) {
					String key = iter.next();
					paramMap.put(key, jsonObj.getString(key));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 判断是 GET 或 POST
			int method = 0;
			// Any type other than GET or POST falls back to method 0, the same as GET.
			if (type.equals("GET")) {
				method = 0;
			} else if (type.equals("POST")) {
				method = 1;
			}

			

			// 联网请求
			result.put("url", url);
			result.put("params", paramToPost);
			result.put("call_back", callback);
			String content = "";

			// With a network the cache is read only when the reply is empty; offline it is read
			// without trying the request.
			if(NetworkUtils.isNetworkAvailable(activity)){
				content = HttpUtil.post(url, paramMap, method);
				// 缓存
				if (TextUtils.isEmpty(content)) {
					WebviewCache cache = new WebviewCache(activity);
					content = cache.queryResult(url, paramToPost);
				}
			}else{
				WebviewCache cache = new WebviewCache(activity);
				content = cache.queryResult(url, paramToPost);
			}
			// 处理请求结果
			

			try {
				// An empty or non-JSON body throws here and is caught, so status keeps its earlier
				// value and the body is still stored under data.
				JSONObject json = new JSONObject(content);
				
				if (json.has("status")) {
					status = json.optInt("status", 0);
				}
				if (json.has("message")) {
					message = json.optString("message", "");
				}
				

				// A non-100 status returns early without data; for example status 200 with message
				// x stores error_message x alongside url, params and call_back.
				if (100 != status) {
					result.put("error_message", message);
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			result.put("data", content);


		} else {
			result.put("error_message", "参数为空");
		}

		return result;
	}

}
