/*
 * Receives load events for a NetworkImageFragment and mirrors them in its fields: the loading bar
 * shows on start and hides on completion or on a failure seen while attached, and saved records
 * whether a bitmap arrived. A failure message is toasted at once or, when the fragment is
 * detached, parked in errorMessage.
 */
package com.peltazo.teamspace.photoshow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NetworkImageLoadListener implements ImageLoadingListener{

	final NetworkImageFragment fragment;

	NetworkImageLoadListener(NetworkImageFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * A cancelled load changes nothing, so the loading bar keeps its current visibility.
	 */
	@Override
	public void onLoadingCancelled(java.lang.String imageUri, android.view.View view) {

	}

	@Override
	public void onLoadingComplete(java.lang.String imageUri, android.view.View view, Bitmap loadedImage) {
		fragment.loadingBar.setVisibility(View.GONE);
		// The attacher is refreshed so that zoom and pan work on the newly loaded image.
		fragment.photoView.update();
		fragment.saved = true;
	}

	@Override
	public void onLoadingFailed(java.lang.String imageUri, android.view.View view, FailReason failReason) {

		String message = null;
		// saved is cleared before anything else, so a failed reload also blocks saving.
		fragment.saved = false;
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

		// With no activity there is no context for a toast, so the message is stored for
		// NetworkImageFragment.onAttach to show.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT)
					.show();
			fragment.loadingBar.setVisibility(View.GONE);
		} else {
			fragment.errorMessage = message;
		}
	}

	@Override
	public void onLoadingStarted(java.lang.String imageUri, android.view.View view) {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}
}
