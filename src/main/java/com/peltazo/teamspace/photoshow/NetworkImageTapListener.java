/*
 * Finishes the activity hosting the given NetworkImageFragment whenever PhotoViewAttacher reports
 * a tap on the image, whatever the tap coordinates.
 */
package com.peltazo.teamspace.photoshow;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class NetworkImageTapListener implements PhotoViewAttacher.OnViewTapListener {

	final NetworkImageFragment fragment;

	NetworkImageTapListener(NetworkImageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
