/*
 * Shows a swipeable pager of images from the passed URL list, opened at the requested index. The
 * layout and pager id are fields, so a subclass can replace them in its constructor, which runs
 * before onCreate reads them. ImagePagerPageListener is attached to the pager for later page
 * changes.
 */
package com.peltazo.teamspace.photoshow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;

import java.util.ArrayList;

/**
 * Pages through the network images in "image_urls", starting at "image_index"; each page can be
 * saved to the gallery.
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * These are the defaults; HeardImagePagerActivity assigns its own values in its constructor.
	 */
	int layout = R.layout.image_detail_pager;
	int pagerId = R.id.pager;
	/**
	 * Despite its name, this holds the ViewPager itself; its adapter is set in onCreate.
	 */
	ViewPager adapter;
	TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		indicator = (TextView) findViewById(R.id.indicator);
		adapter = (ViewPager) findViewById(pagerId);
		adapter.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		ImagePagerPageListener listener = new ImagePagerPageListener(this);
		adapter.addOnPageChangeListener(listener);
		adapter.setCurrentItem(index);
		// Called by hand because setCurrentItem on a new pager may fire no page change, for
		// example with index 0, and the listener must still see the first page.
		listener.onPageSelected(index);
	}
}
