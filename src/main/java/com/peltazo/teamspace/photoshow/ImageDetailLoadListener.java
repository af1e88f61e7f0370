/*
 * Mirrors an image load in the ImageDetailFragment's state. The fragment's loading bar is shown
 * when loading starts and hidden on failure or completion. Its saved flag is set true only after a
 * completed load, and false after a failure.
 */
package com.peltazo.teamspace.photoshow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the spinner while a local album image loads, and refreshes the zoom once it is in.
 */
class ImageDetailLoadListener extends SimpleImageLoadingListener {

	final ImageDetailFragment fragment;

	ImageDetailLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.saved = false;
		fragment.loadingBar.setVisibility(View.GONE);
		Toast.makeText(view.getContext(), "图片无法显示", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.loadingBar.setVisibility(View.GONE);
		// The view is updated after the bitmap is in place, and saved becomes true only after
		// that.
		fragment.photoView.update();
		fragment.saved = true;
	}
}
