/*
 * Uploads a new dynamic post (its text, label ids, other user ids and files) on a background
 * thread, then sends the server's status back to the screen that started it. onPreExecute shows a
 * loading dialog tied to this task. doInBackground unpacks four positional arguments and sends one
 * multipart request. onPostExecute closes the dialog and branches on the parsed NoticeParser:
 * status 100 goes to a still-running DynamicReleaseActivity, other statuses are routed by
 * handleErrorCode, and an empty response becomes null, which shows a network-error toast.
 */
package com.peltazo.teamspace.dynamic.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.DynamicReleaseActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUploadLoader extends AsyncTask<Object, String, NoticeParser> {

	private Context context;
    Dialog progressDialog;
	
	public DynamicUploadLoader(Context context){
		this.context = context;
	}
	
	@Override
	protected NoticeParser doInBackground(Object... params) {
		
		return request(params);
	}
	
	@Override
	protected void onPreExecute() {

		progressDialog = DialogHelper.showLoadingWithTask(
				context,this);
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(NoticeParser result) {

		deliverResult(result);
	}
	
	/**
	 * execute must receive exactly four arguments in this order: text String, label id String,
	 * other user id String, then a HashMap of String to String[] for the files. A shorter array or
	 * a wrong type throws on the background thread.
	 */
	protected NoticeParser request(Object... params) {

		String dynamicText = (String)params[0];
		String labelIds = (String)params[1];
		String otherUserIds = (String)params[2];
	    HashMap<String, String[]> files = (HashMap<String, String[]>)params[3];
		
		return upload(dynamicText, labelIds, otherUserIds, files);
	}
	
	/**
	 * Runs on the UI thread. The dialog is dismissed before any branching, so it closes on every
	 * outcome, null included.
	 */
	protected void deliverResult(NoticeParser result) {
		
		if(progressDialog != null && progressDialog.isShowing())
	      	 progressDialog.dismiss();
		
		if (result == null) {
			
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			
			// Only status 100 counts as success. The callback also needs the context to be an
			// unfinished DynamicReleaseActivity, so from any other context a success does nothing
			// visible.
			if (100 == result.code) {
				
				// Activity 已结束时不再回调
				if(context instanceof DynamicReleaseActivity && !((Activity)context).isFinishing())
					((DynamicReleaseActivity)context).onReleaseResult(result);
			} else {

				// For non-100 codes, a handleErrorCode result of 1 shows the server message and 3
				// opens BeforeMainActivity. Any other value opens LodingActivity with a slide-up
				// transition, which casts context to Activity.
				if (1 == result.handleErrorCode(result.code)) {

					DialogHelper.showToast(context, result.message, true);
				} else if (3 == result.handleErrorCode(result.code)) {

					Intent intent = new Intent(context, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING",
							"TO_LODING_NATHING");
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}
			}
			super.onPostExecute(result);
		}
	}
	
	private NoticeParser upload(String dynamicText, String labelIds, String otherUserIds, HashMap<String, String[]> files)
	{
		//请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dynamicText", dynamicText);
	    params.put("labelIds", labelIds);
	    params.put("otherUserIds", otherUserIds);
	       
	    String url = "http://www.api-server.example/nbsc/uploadDynamic.do";
	    
		// The final true is passed through to HttpUtil.uploadFiles unchanged.
		String response = HttpUtil.uploadFiles(url, params, files, true);
		
		NoticeParser status = new NoticeParser();
		
		// TextUtils.isEmpty is true for both null and "", so either gives a null result and the
		// network-error toast.
		if (TextUtils.isEmpty(response)) {
			
			status = null;
		} else {
			
			// If parsing throws, the trace is printed and the object is still returned with
			// whatever was set before the failure. A non-JSON body therefore yields a non-null
			// result with default fields, not null.
			try {
				
				JSONObject json = new JSONObject(response);
				
				// The has checks keep the NoticeParser defaults when a key is absent. The opt
				// fallbacks apply only when the key exists but its value cannot be read as that
				// type.
				if (json.has("status"))
					
					status.code = json.optInt("status", 0);
				if (json.has("message"))
					
					status.message = json.optString("message", "");
				
				int status_ = status.code;
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return status;
	}

}
