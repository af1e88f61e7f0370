/*
 * Displays one image from the passed URL list in a zoomable view. onCreate binds a
 * PhotoViewAttacher to the image view and loads the chosen URL through the shared image loader.
 * The tap and load listeners come from tapListener and loadListener, which a subclass overrides to
 * change their behaviour while the layout and loading steps stay the same.
 */
package com.peltazo.teamspace.photoshow;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one local album image ("image_urls" at "image_index") zoomable; a tap closes it.
 */
public class ImageAlbumActivity extends BaseActivity {

	PhotoViewAttacher adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_album_detail);
		ImageView image = (ImageView) findViewById(R.id.image);
		adapter = new PhotoViewAttacher(image);
		adapter.setOnViewTapListener(tapListener());
		// The "image_urls" list must be present; a missing list, or an index outside it, throws
		// here. The index defaults to 0.
		String url = getIntent().getStringArrayListExtra("image_urls").get(getIntent().getIntExtra("image_index", 0));
		ImageLoaderHelper.getImageLoader().displayImage(url, image, loadListener());
	}

	PhotoViewAttacher.OnViewTapListener tapListener() {
		return new AlbumTapListener(this);
	}

	ImageLoadingListener loadListener() {
		return new AlbumLoadListener(this);
	}
}
