/*
 * Background thread that does no loading itself. Once started, its run only posts an
 * ImageLoadRunnable for the same URL and view to the activity's UI thread.
 */
package com.peltazo.teamspace.mine;

import android.app.Activity;
import android.widget.ImageView;

class ImageLoadThread extends Thread {
	private final String url;
	private final ImageView imageView;
	private final Activity activity;

	ImageLoadThread(Activity activity,String url, ImageView iv) {
		this.activity = activity;
		this.url = url;
		this.imageView = iv;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ImageLoadRunnable(this,url,imageView));
	}

}
