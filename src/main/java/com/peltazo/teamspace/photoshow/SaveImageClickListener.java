/*
 * Saves the fragment's displayed image when its load succeeded, and otherwise shows a toast that
 * the download failed.
 */
package com.peltazo.teamspace.photoshow;

import android.graphics.Bitmap;
import android.view.View;

import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ImageUtils;

class SaveImageClickListener implements View.OnClickListener{

	final NetworkImageFragment fragment;

	SaveImageClickListener(NetworkImageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.saved) {
			// The bitmap comes from the view's drawing cache, so it is the image as currently
			// drawn in the view and not the file that was downloaded.
			fragment.imageView.setDrawingCacheEnabled(true);
			Bitmap bitmap = fragment.imageView.getDrawingCache();
			try {
				ImageUtils.saveBitmap(bitmap);
				DialogHelper.showToast(fragment.getActivity(),
						"图片已经保存到demoappPhoto文件夹下", true);
			} catch (Exception e) {
				// A save failure is only logged, without the success toast.
				e.printStackTrace();
			}
		} else {
			// saved is false both before a load finishes and after a failed load, so either case
			// ends up here.
			DialogHelper.showToast(fragment.getActivity(), "图片下载失败无法保存",
					true);
		}

	}
}
