package com.peltazo.teamspace.photoshow;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one network image ("image_urls" at "image_index") zoomable; a tap closes it.
 */
public class ImageShowActivity extends ImageAlbumActivity {

	/**
	 * Only the listeners differ; the layout and the image loading come from
	 * ImageAlbumActivity.onCreate.
	 */
	@Override
	PhotoViewAttacher.OnViewTapListener tapListener() {
		return new ImageShowTapListener(this);
	}

	@Override
	ImageLoadingListener loadListener() {
		return new ImageShowLoadListener(this);
	}
}
