/*
 * Fetches one page of a label's images over HTTP on a background thread and hands the parsed
 * result back to the screen that started it. doInBackground calls request, which posts labelId,
 * page and size as a form and parses the JSON reply into a LabelDetailResult. onPostExecute passes
 * that result to handleResult on the UI thread. An optional loading dialog is shown in
 * onPreExecute and dismissed first in handleResult. Status 100 delivers the images to
 * LabelDetailActivity, while other statuses show a toast or open another activity depending on
 * handleErrorCode.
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
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.LabelDetailResult;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelImageTask extends AsyncTask<LabelBean,Integer,LabelDetailResult>{
	private Context context;
	Dialog dialog;
	/**
	 * When false, dialog stays null, so handleResult's null check skips the dismissal.
	 */
	boolean showDialog = false;
	public LabelImageTask(Context cxt,boolean showDialog){
		this.context = cxt;
		this.showDialog = showDialog;
	}
	
	@Override
	protected LabelDetailResult doInBackground(LabelBean... params) {
		return  request(params);
	}
	@Override
	protected void onPostExecute(LabelDetailResult result) {
		 handleResult(result);
	}

	/**
	 * Only the first argument is read, so execute must be given at least one LabelBean or indexing
	 * params[0] throws.
	 */
	protected LabelDetailResult request(LabelBean... params) {
		return requestLabelImages(params[0]);
	}
	
	@Override
	protected void onPreExecute() {
		if(showDialog){
			dialog =DialogHelper.showLoadingWithTask(context, this);
		}
		super.onPreExecute();
	}
	protected void handleResult(LabelDetailResult result) {
		 if(dialog !=null && dialog.isShowing()){
			 dialog.dismiss();
		 }
		// A null result comes from parseLabelImages when the response body is empty, and it is
		// reported as a network request error.
		if(result == null) {
				DialogHelper.showToast(context,"网络请求异常",true);
		}
		else {
			if(100 == result.code){
				// Images are delivered only to a LabelDetailActivity that is not finishing, so a
				// screen being closed gets no callback.
				if(context instanceof LabelDetailActivity) {
					if(!((Activity)context).isFinishing()) {
						((LabelDetailActivity)context).onPicturesLoaded(result);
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
				 // This branch casts context to Activity for the transition, so it needs an
				 // Activity context.
				 Intent intent = new Intent(context, LodingActivity.class); 
		        intent.putExtra("TO_LODING_POIN",
		                "TO_LODING_NATHING"); 
		        context. startActivity(intent);
		        ((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			super.onPostExecute(result);
		}
	}
	
	  public static LabelDetailResult requestLabelImages(LabelBean page) {
	    	HashMap<String, String> params = new HashMap<String, String>();
	    	// labelId is turned into a string by concatenation, while page and pageSize are passed
	    	// as they are.
	    	params.put("labelId", page.labelId+"");
	    	params.put("page", page.page);
	    	params.put("size", page.pageSize);
	    	
	    	String url = "http://www.app-backend.example/nbsc/labelImageList.do";
	    	// This is a blocking network call, which is why it runs from doInBackground rather
	    	// than on the UI thread.
	    	String result = HttpUtil.postForm(url, params);
		      return parseLabelImages(result, "");
	    }
	  
	  
	  /**
	   * Fills the result key by key, so missing keys keep their defaults. For example,
	   * {"status":100,"nextpage":2,"imageList":[{"smallImage":"a"}]} gives code 100, nextPage 2
	   * and one ImageInfo with only smallImage set. For any status other than 100, only code and
	   * message are read.
	   */
	  public static  LabelDetailResult parseLabelImages(String result, String baseUrl) {
		  LabelDetailResult labelPer = new LabelDetailResult();
	        if(TextUtils.isEmpty(result)) {
	        	labelPer = null;
	        }
	        else{
		        try {
		            JSONObject jsonObj = new JSONObject(result);
		            if(jsonObj.has("status")) {
		            	labelPer.code = jsonObj.optInt("status", 0);
		            }
		            if(jsonObj.has("message")) {
		            	labelPer.message = jsonObj.optString("message", "");
		            }
	                if(100 == labelPer.code ) {
	                	if(jsonObj.has("nextpage")) {
		            		labelPer.nextPage  = jsonObj.optInt("nextpage", 0);
		                }
	                	if(jsonObj.has("imageList")) {
	                		// Checking that the value is an array keeps getJSONArray from throwing
	                		// on other types.
	                		if(LabelDetailResult.hasJsonArray(jsonObj, "imageList")) {
	                			JSONArray imageListJSON = jsonObj.getJSONArray("imageList");
	                			for(int i=0; i<imageListJSON.length(); i++) {
	                				ImageInfo imageInfo = new ImageInfo();
	    	    	    		JSONObject item = (JSONObject)imageListJSON.get(i);
	    	    	    		if(item.has("smallImage")) {
		                   			imageInfo.smallImage = item.optString("smallImage", "");
		                   		}
	    	    	    		if(item.has("middleImage")) {
		                   			imageInfo.middleImage = item.optString("middleImage", "");
		                   		}
	    	    	    		if(item.has("bigImage")) {
		                   			imageInfo.bigImage = item.optString("bigImage", "");
		                   		}
	    	    	    		if(item.has("bigImageSize")) {
		                   			imageInfo.bigImageSize = item.optString("bigImageSize", "");
		                   		}
	    	    	    		if(item.has("dynamicId")) {
	    	    	    			imageInfo.dynamicId = item.optInt("dynamicId", 0);
		                   		}
	    	    	    		
	    	    	    			labelPer.images.add(imageInfo);
	                			}
	                		}
	                	}
	            	}
	        	} catch (JSONException e) {
	        		// On malformed JSON, the fields parsed before the failure are kept and the
	        		// non-null result is still returned.
	        		e.printStackTrace();
	        	} 
	        }
	        
		      return labelPer;
	    }
}
