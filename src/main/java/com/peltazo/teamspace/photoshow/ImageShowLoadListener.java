/*
 * Reports image-loading outcomes for an ImageShowActivity: a failure shows a toast with a message
 * per failure type, and a success refreshes the activity's adapter. Both paths dismiss the
 * LoadTracker progress indicator, so it closes whichever way the load ends.
 */
package com.peltazo.teamspace.photoshow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.peltazo.teamspace.util.LoadTracker;

class ImageShowLoadListener extends SimpleImageLoadingListener{

	final ImageShowActivity activity;

	ImageShowLoadListener(ImageShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason){
		String message = null;
		// Each of the five listed failure types sets its own message text.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "下载错误";
			break;
		case DECODING_ERROR:
			message = "图片无法显示";
			break;
		case NETWORK_DENIED:
			message = "网络有问题，无法下载";
			break;
		case OUT_OF_MEMORY:
			message = "图片太大无法显示";
			break;
		case UNKNOWN:
			message = "未知的错误";
			break;
	}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		LoadTracker.dismissProgress();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap){
		activity.adapter.update();
		// The adapter refresh runs before the progress indicator is dismissed.
		LoadTracker.dismissProgress();
	}

}
