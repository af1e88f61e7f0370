package com.peltazo.teamspace.photoshow;

import android.os.Bundle;
import android.widget.ImageView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one network image ("image_urls" at "image_index") zoomable; a tap closes it.
 */
public class ImageShowActivity extends BaseActivity {

	PhotoViewAttacher adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_album_detail);
		ImageView image = (ImageView) findViewById(R.id.image);
		adapter = new PhotoViewAttacher(image);
		adapter.setOnViewTapListener(new ImageShowTapListener(this));
		String url = getIntent().getStringArrayListExtra("image_urls").get(getIntent().getIntExtra("image_index", 0));
		ImageLoaderHelper.getImageLoader().displayImage(url, image, new ImageShowLoadListener(this));
	}
}
