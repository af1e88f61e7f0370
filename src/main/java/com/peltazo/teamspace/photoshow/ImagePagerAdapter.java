/*
 * Every element must be either an ImageItem or a String. Anything else fails the String cast with
 * a ClassCastException. A null list gives zero pages instead of failing.
 */
package com.peltazo.teamspace.photoshow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.List;

/**
 * Pages of the image pagers: a network image for a URL, a local album image for an ImageItem.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private final List<?> items;

	ImagePagerAdapter(FragmentManager fm, List<?> items) {
		super(fm);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Fragment getItem(int position) {
		Object item = items.get(position);
		return item instanceof ImageItem ? ImageDetailFragment.newInstance((ImageItem) item)
				: NetworkImageFragment.newInstance((String) item);
	}
}
