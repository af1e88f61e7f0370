/*
 * Closes the ImageShowActivity it was built with whenever PhotoViewAttacher reports a tap on the
 * image, whatever the tap position.
 */
package com.peltazo.teamspace.photoshow;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageShowTapListener implements PhotoViewAttacher.OnViewTapListener {

	final ImageShowActivity activity;

	ImageShowTapListener(ImageShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		activity.finish();
	}
}
