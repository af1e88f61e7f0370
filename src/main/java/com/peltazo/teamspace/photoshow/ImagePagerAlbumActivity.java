/*
 * onCreate rebuilds the static selectedImages from the items already marked selected, then
 * attaches the ViewPager, which is held in the field named adapter. It also attaches
 * ImagePagerAlbumPageListener, which is given this activity.
 */
package com.peltazo.teamspace.photoshow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through local album images ("extra_select_bitmap", from "image_index"); each can be
 * picked, and OK returns the picked ones.
 */
public class ImagePagerAlbumActivity extends BaseActivity {

	static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	ViewPager adapter;
	TextView indicator;
	List<ImageItem> imageItems;
	View saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_album_detail_pager);
		imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
		selectedImages = new ArrayList<ImageItem>();
		for (ImageItem item : imageItems) {
			if (item.isSelected()) {
				selectedImages.add(item);
			}
		}
		int index = getIntent().getIntExtra("image_index", 0);
		saveButton = findViewById(R.id.save_image);
		indicator = (TextView) findViewById(R.id.indicator);
		adapter = (ViewPager) findViewById(R.id.pager);
		adapter.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageItems));
		ImagePagerAlbumPageListener listener = new ImagePagerAlbumPageListener(this);
		adapter.addOnPageChangeListener(listener);
		adapter.setCurrentItem(index);
		// ViewPager reports no page change when the start index equals its current item, such as
		// 0. The listener is called by hand so the first page shown is always set up.
		listener.onPageSelected(index);
	}
}
