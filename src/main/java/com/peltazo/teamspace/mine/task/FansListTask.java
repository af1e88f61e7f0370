/*
 * Fetches one user's fan list over HTTP on a background thread, parses the JSON reply into a
 * UserListResult and passes it back to the calling screen. The caller runs execute with the user
 * id as the first argument. onPreExecute shows a loading dialog, doInBackground runs requestFans
 * (post, then parseFans), and onPostExecute hands the result to handleResult. handleResult
 * dismisses the dialog, then shows the fans, shows a toast or opens another activity. A successful
 * reply is also saved in AllRequestCache under the requested user id.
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
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.mine.FansAndFocusActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**粉丝数据请求
*<p>Title: FansListTask</p>
 */
public class FansListTask  extends AsyncTask<String,Integer,UserListResult>{
	/**
	 * Used for dialogs, toasts and starting activities; some branches of handleResult cast it to
	 * Activity, so it must be one.
	 */
	private Context context;
	/**
	 * Set in onPreExecute and dismissed in handleResult.
	 */
	Dialog dialog;
	public FansListTask(Context cxt){
		this.context = cxt;
	}
	
	@Override
	protected UserListResult doInBackground(String... params) {
		return request(params);
	}


	@Override
	protected void onPostExecute(UserListResult result) {
		 handleResult(result);
	}

	/**
	 * Only params[0] is read, so execute needs at least one argument or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected UserListResult request( String... params) {
		return requestFans(params[0]);
	}
	
	@Override
	protected void onPreExecute() {
			dialog =DialogHelper.showLoadingWithTask(context, this);
		super.onPreExecute();
	}
	protected void handleResult(UserListResult result) {
		 // Dismissed before any branch runs, so the loading dialog never outlives the request.
		 if(dialog !=null && dialog.isShowing()){
			 dialog.dismiss();
		 }
		// parseFans returns null only when the response body is empty.
		if(result == null) {
				DialogHelper.showToast(context,"网络请求异常",true);
		}
		else {
			// Status 100 is success. Fans are shown only if the context is a FansAndFocusActivity
			// that is not finishing, so a closing screen is not updated.
			if(100 == result.code ) {
				if(context instanceof FansAndFocusActivity) {
					if(!((Activity)context).isFinishing()) {
						((FansAndFocusActivity)context).showFans(result);
					}
				}	
			}else if(1 == result.handleErrorCode(result.code)) {
				// Other statuses go through handleErrorCode: 1 shows the server message, 3 opens
				// BeforeMainActivity, and any other value opens LodingActivity with a slide-up
				// transition.
				DialogHelper.showToast(context,result.message,true);//显示提示信息
			} else if(1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context,result.message,true);
			}else if(3 == result.handleErrorCode(result.code)) {
				 Intent intent = new Intent(context,BeforeMainActivity.class);
	             intent.putExtra("TO_LODING_NATHING","TO_LODING_NATHING");
				 context.startActivity(intent);
			}else{
				 Intent intent = new Intent(context, LodingActivity.class); 
		        intent.putExtra("TO_LODING_POIN",
		                "TO_LODING_NATHING"); 
		        context. startActivity(intent);
		        ((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			super.onPostExecute(result);
		}
	}
	

    /**
     * Blocking network call, so it must run off the main thread, as doInBackground does.
     */
    public static UserListResult requestFans(String userId) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("userId", userId);
    	String url = "http://www.app-backend.example/nbsc/fansList.do";
        String result = HttpUtil.post(url, params, 1);
    	return parseFans(result, userId);
    }
    
    /**
     * If a JSONException is thrown, the partly filled result is still returned, holding only the
     * fields parsed before the error.
     */
    public static UserListResult parseFans(String result, String userId) {
    	UserListResult messageResult = new UserListResult();
        if(TextUtils.isEmpty(result)) {
        	messageResult = null;
        }
        else{
	        try {
	            JSONObject jsonObj = new JSONObject(result);
	            if(jsonObj.has("status")) {
	            	messageResult.code = jsonObj.optInt("status", 0);
	            }
	            if(jsonObj.has("message")) {
	            	messageResult.message = jsonObj.optString("message", "");
	            }
                // The reply is cached only when the status is 100 and a user id was given.
                if(100 == messageResult.code) {
                	if(!TextUtils.isEmpty(userId)) {
                		AllRequestCache cache = new AllRequestCache(BaseActivity.getAppContext());
        				RequestRecord record = new RequestRecord();
        				// The record's owner is the logged-in user's id, or an empty string when
        				// there is no login info.
        				if(BaseActivity.loginInfo !=null){
        					record.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
        				}
        				else {
        					record.userId= "";
        				}
        				long currentMills = TimeUtils.currentTimeMillis();
        				record.versionName = SessionUtils.getVersionName(BaseActivity.getAppContext());
        				record.questTimes = 1;
        				record.sbodyId = userId;
        				record.questUrl = ("http://www.app-backend.example/nbsc/fansList.do").substring(5, ("http://www.app-backend.example/nbsc/fansList.do").length());
        				record.questJson = result;
        				// If a matching record already exists, its count goes up (for example 3
        				// becomes 4) and its time and JSON are refreshed; otherwise the new record
        				// is inserted with a count of 1.
        				RequestRecord record2 = cache.queryRequest(record);
        				if(null != record2){	
        					int batch = record2.questTimes;
        					record2.questTimes = batch + 1;
        					record2.timeId = currentMills;
        					record2.questJson = result;
        					cache.updateRequest(record2);
        				}
        				else{
        					cache.insertRequest(record);
        				}
        			}
                	if(jsonObj.has("list")) {
                		// Checks that "list" is really an array before getJSONArray, which would
                		// otherwise throw.
                		if(UserListResult.hasJsonArray(jsonObj, "list")) {
                			JSONArray imageListJSON = jsonObj.getJSONArray("list");
                			for(int i=0; i<imageListJSON.length(); i++) {
                				// Each element must be a JSON object or the cast fails; missing
                				// fields default to 0, "" or false.
                				JSONObject jsonObject = (JSONObject)imageListJSON.get(i);
                				FansBean fansBean = new FansBean();
                				fansBean.userId = jsonObject.optInt("userId", 0);
                				fansBean.userName = jsonObject.optString("userName", "");
                				fansBean.userIcon = jsonObject.optString("userIcon", "");
                				fansBean.userSex = jsonObject.optString("userSex", "");
                				fansBean.userTitle = jsonObject.optString("userTitle", "");
                				fansBean.userDes = jsonObject.optString("userDes", "");
                				fansBean.ifFavorite = jsonObject.optBoolean("ifFavorite", false);;
                				fansBean.isTalent =  jsonObject.optBoolean("isTalent", false);;
                				messageResult.users.add(fansBean);
                			}
                		}
                	}
            	}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
	      return messageResult;
    }
    
}
