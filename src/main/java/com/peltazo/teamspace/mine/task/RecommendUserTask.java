/*
 * Fetches one page of recommended users in the background and handles the reply on the UI thread.
 * Its lifecycle matches the label task: onPreExecute may show a loading dialog, and doInBackground
 * sends the first argument to requestRecommendUsers. onPostExecute passes the parsed
 * MessageListResult to handleResult, which closes the dialog and then shows a toast or opens a
 * screen depending on the status. Parsing is kept in the public static parseRecommendUsers, so it
 * can be called without running the task.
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
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.mine.AttentionToUserActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.MessageListResult;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**推荐达人
*<p>Title: RecommendUserTask</p>
 */
public class RecommendUserTask  extends AsyncTask<MessageListResult,Integer,MessageListResult>{
	private Context context;
	Dialog dialog;
	/**
	 * Set only in the constructor; when false, dialog is never assigned and stays null for the
	 * check in handleResult.
	 */
	boolean showDialog ;
	
	public RecommendUserTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	@Override
	protected MessageListResult doInBackground(MessageListResult... params) {
		return request(params);
	}


	@Override
	protected void onPostExecute(MessageListResult result) {
		 handleResult(result);
	}

	/**
	 * Only params[0] is used, so the task must be executed with at least one MessageListResult.
	 */
	protected MessageListResult request( MessageListResult... params) {
		return requestRecommendUsers(params[0]);
	}
	
	@Override
	protected void onPreExecute() {
		if(showDialog){
			dialog =DialogHelper.showLoadingWithTask(context, this);
		}
		super.onPreExecute();
	}
	/**
	 * Called from onPostExecute on the UI thread. A null result, meaning the response body was
	 * empty, shows a toast. For other statuses, handleErrorCode picks the branch: 1 shows the
	 * server message, 3 opens BeforeMainActivity, and any other value opens LodingActivity with a
	 * slide-up transition.
	 */
	protected void handleResult(MessageListResult result) {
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
				 // The overridePendingTransition call below casts the context, so the task must
				 // have been created with an Activity for this path.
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
	 * The page object's title and subtitle are sent as page and size. For example, title "1" and
	 * subtitle "10" post page=1 and size=10. It uses HttpUtil.postForm, unlike the label task,
	 * which calls post.
	 */
	public static MessageListResult  requestRecommendUsers( MessageListResult page){

		HashMap<String, String> params = new HashMap<String, String>();
    	params.put("page", page.title);
    	params.put("size", page.subtitle);
    	
    	String url = "http://www.app-backend.example/nbsc/recommendUser.do";
    	String result = HttpUtil.postForm(url, params);
	    return parseRecommendUsers(result, "");
	}
	
	 /**
	  * Returns null when the string is empty. On a JSONException it logs the trace and returns the
	  * object with only the fields parsed before the error.
	  */
	 public static MessageListResult parseRecommendUsers(String result, String baseUrl) {
		 MessageListResult messageResult = new MessageListResult();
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
	                // Paging and the list are read only when status is 100; the server's nextpage
	                // value is stored in total.
	                if(100 == messageResult.code) {
	                	if(jsonObj.has("nextpage")) {
	                		messageResult.total  = jsonObj.optInt("nextpage", 0);
		                }
	                	if(jsonObj.has("list")) {
	                		if(MessageListResult.hasJsonArray(jsonObj, "list")) {
	                			JSONArray imageListJSON = jsonObj.getJSONArray("list");
	                			for(int i=0; i<imageListJSON.length(); i++) {
	                				JSONObject item = (JSONObject)imageListJSON.get(i);
	                				RecommendUserInfo messageBean = new RecommendUserInfo();
	                				messageBean.userId = item.optInt("userId", 0);
	                				messageBean.userName = item.optString("userName", "");
	                				messageBean.userIcon = item.optString("userIcon", "");
	                				messageBean.userSex = item.optString("userSex", "");
	                				messageBean.userTitle = item.optString("userTitle", "");
	                				messageBean.userDes = item.optString("userDes", "");
	                				messageBean.ifFavorite = item.optBoolean("ifFavorite", false);
	                				messageBean.fansNum = item.optInt("fansNum", 0);
	                				// The flag is read as an integer, and only exactly 1 counts as
	                				// true. For example, 1 gives true, while 0 or 2 give false.
	                				messageBean.isTalent = item.optInt("isTalent", 0) == 1;
	                   				// Images are parsed only when the key is present and
	                   				// hasJsonArray accepts it; otherwise the bean's images field
	                   				// is left as constructed.
	                   				if(item.has("images")) {
	                            		if(MessageListResult.hasJsonArray(item, "images")) {
	                            			ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
	                            			JSONArray jsonArr = item.getJSONArray("images");
	                            			for(int j=0; j<jsonArr.length(); j++) {
	                            				ImageInfo imageInfo = new ImageInfo();
		                                		JSONObject image = (JSONObject)jsonArr.get(j);
		                                		// Each size key is checked separately, so a missing
		                                		// key leaves that ImageInfo field at its initial
		                                		// value instead of "".
		                                		if(image.has("smallImage")) {
		                                			imageInfo.smallImage = image.optString("smallImage", "");
		                   		                }
		                                		if(image.has("middleImage")) {
		                   			                imageInfo.middleImage = image.optString("middleImage", "");
		                   		                }
		                                		if(image.has("bigImage")) {
		                   			                imageInfo.bigImage = image.optString("bigImage", "");
		                   		                }
		                                		if(image.has("bigImageSize")) {
		                   			                imageInfo.bigImageSize = image.optString("bigImageSize", "");
		                   		                }
		                                		
		                                		imgList.add(imageInfo);
	                            			}
	                            			// The whole list is assigned at once, replacing any
	                            			// previous value, and keeps the server's order.
	                            			messageBean.images = (imgList);
	                            		}
	                            	}
	                				// Each user is appended whether or not it had images, so the
	                				// result keeps the server's list order.
	                				messageResult.messages.add(messageBean);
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
