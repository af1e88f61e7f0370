/*
 * Shows one image URL in an ImageView through the app-wide image loader and its shared display
 * options. ImageLoadThread posts this runnable to the UI thread, so the view is only touched from
 * there.
 */
package com.peltazo.teamspace.mine;

import android.widget.ImageView;

import com.peltazo.teamspace.MyApplication;

class ImageLoadRunnable implements Runnable{
	final ImageLoadThread loader;
	private final ImageView imageView;
	private final String url;

	ImageLoadRunnable(ImageLoadThread loadThread, String url, ImageView iv) {
		this.loader = loadThread;
		this.url = url;
		this.imageView = iv;
	}

	@Override
	public void run() {
		MyApplication.imageLoader.displayImage(url, imageView, MyApplication.getImageOptions());
	}

}
