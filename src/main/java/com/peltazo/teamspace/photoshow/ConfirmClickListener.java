/*
 * On click, hands the shared ImagePagerAlbumActivity.selectedImages collection back to the calling
 * screen and closes the fragment's activity.
 */
package com.peltazo.teamspace.photoshow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener{

	final ImageDetailFragment fragment;

	ConfirmClickListener(ImageDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("extra_select_bitmap",ImagePagerAlbumActivity.selectedImages);
		// The result is set before finish so it is delivered with RESULT_OK under the extra
		// "extra_select_bitmap".
		fragment.getActivity().setResult(Activity.RESULT_OK, result);
		fragment.getActivity().finish();
	}
}
