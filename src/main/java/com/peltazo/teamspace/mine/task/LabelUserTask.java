/*
 * Loads one page of users for a label off the UI thread and then reacts to the server status on
 * the UI thread. onPreExecute may show a loading dialog tied to this task. doInBackground passes
 * the first argument to requestUserList, which posts the request and parses the JSON reply into a
 * new UserPageResult. onPostExecute hands that object to handleResult, which closes the dialog and
 * then shows a toast or opens another screen depending on the status.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.AttentionToUserActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.UserPageResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelUserTask extends AsyncTask<UserPageResult,Integer,UserPageResult>{
	private Context context;
	Dialog dialog;
	/**
	 * Set once in the constructor; when false, dialog stays null, and handleResult's null check
	 * depends on that.
	 */
	boolean showDialog ;
	
	public LabelUserTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	@Override
	protected UserPageResult doInBackground(UserPageResult... params) {
		return request(params);
	}


	@Override
	protected void onPostExecute(UserPageResult result) {
		 handleResult(result);
	}

	/**
	 * Only the first argument is read, so execute must be given at least one UserPageResult
	 * carrying the request values.
	 */
	protected UserPageResult request( UserPageResult... params) {
		return requestUserList(params[0]);
	}
	
	@Override
	protected void onPreExecute() {
		if(showDialog){
			dialog =DialogHelper.showLoadingWithTask(context, this);
		}
		super.onPreExecute();
	}
	/**
	 * Runs on the UI thread after the request. A null result, which comes from an empty response,
	 * shows a toast. Otherwise the status code goes through handleErrorCode: 1 shows the server's
	 * message, 3 opens BeforeMainActivity, and any other value opens LodingActivity.
	 */
	protected void handleResult(UserPageResult result) {
		 if(dialog !=null && dialog.isShowing()){
			 dialog.dismiss();
		 }
		if(result == null) {
				DialogHelper.showToast(context,"网络请求异常",true);
		}
		else {
			if(100 == result.code ) {
				if(context instanceof AttentionToUserActivity) {
					if(!((Activity)context).isFinishing()) {
					}
				}	
			}else if(1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context,result.message,true);//显示提示信息
			} else if(1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context,result.message,true);
			}else if(3 == result.handleErrorCode(result.code)) {
				 Intent intent = new Intent(context,BeforeMainActivity.class);
	             intent.putExtra("TO_LODING_NATHING","TO_LODING_NATHING");
				 context.startActivity(intent);
			}else{
				 // The cast below requires the context passed to the constructor to be an Activity
				 // when this branch runs.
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
	   * The request reuses the argument's title, subtitle and tag as labelId, page and size. For
	   * example, title "7", subtitle "2" and tag "20" post labelId=7, page=2 and size=20. It
	   * returns null for an empty body; after a JSON error it returns whatever was filled in
	   * before the failure.
	   */
	  public  static UserPageResult requestUserList(UserPageResult userPageResult) {
	    	HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("labelId", userPageResult.title);
	    	params.put("page", userPageResult.subtitle);
	    	params.put("size", userPageResult.tag);
	    	String url = "http://www.app-backend.example/nbsc/labelUserList.do";
	    	String result = HttpUtil.post(url, params, 1);
	    	UserPageResult messageResult = new UserPageResult();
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
	                // Only status 100 reads paging and users; any other status returns just code
	                // and message. The server's nextpage value is stored in total.
	                if(100 == messageResult.code ) {
	                	if(jsonObj.has("nextpage")) {
	                		messageResult.total  = jsonObj.optInt("nextpage", 0);
		                }
	                	if(jsonObj.has("userList")) {
	                		if(UserPageResult.hasJsonArray(jsonObj, "userList")) {
	                			JSONArray imageListJSON = jsonObj.getJSONArray("userList");
	                			// Each entry becomes a UserBean that is appended in server order.
	                			// Missing keys fall back to 0, "" or false.
	                			for(int i=0; i<imageListJSON.length(); i++) {
	                				JSONObject jsonObject = (JSONObject)imageListJSON.get(i);
	                				UserBean userBean = new UserBean();
	                				userBean.userId = jsonObject.optInt("userId", 0);
	                				userBean.userName = jsonObject.optString("userName", "");
	                				userBean.userIcon = jsonObject.optString("userIcon", "");
	                				userBean.userSex = jsonObject.optString("userSex", "");
	                				userBean.userTitle = jsonObject.optString("userTitle", "");
	                				userBean.userDes = jsonObject.optString("userDes", "");
	                				userBean.ifFavorite = jsonObject.optBoolean("ifFavorite", false);;
	                				userBean.isTalent=  jsonObject.optBoolean("isTalent", false);;
	                				messageResult.users.add(userBean);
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
