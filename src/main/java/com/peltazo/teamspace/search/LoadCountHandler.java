/*
 * Each message decrements the activity's tagCount, and when it reaches zero a new DreamPicAdapter
 * is built and set on picGrid.
 */
package com.peltazo.teamspace.search;

import android.os.Handler;
import android.os.Message;

class LoadCountHandler extends Handler{
	final DreamUploadActivity activity;
	LoadCountHandler(DreamUploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.tagCount -=1;
		if(activity.tagCount == 0){
			activity.picAdapter = activity.new DreamPicAdapter();
			activity.picGrid.setAdapter(activity.picAdapter);
		}
	}
}
