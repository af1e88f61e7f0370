/*
 * Finishes the activity hosting the given ImageDetailFragment whenever PhotoViewAttacher reports a
 * tap on the image, whatever the tap coordinates.
 */
package com.peltazo.teamspace.photoshow;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageDetailTapListener implements PhotoViewAttacher.OnViewTapListener {

	final ImageDetailFragment fragment;

	ImageDetailTapListener(ImageDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
