/*
 * Keeps an ImagePagerActivity's indicator in step with the pager by rewriting its text each time a
 * page is selected.
 */
package com.peltazo.teamspace.photoshow;

import android.support.v4.view.ViewPager;

import com.peltazo.teamspace.R;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener{

	final ImagePagerActivity activity;

	ImagePagerPageListener(ImagePagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is shown one-based: position 0 in a four-page adapter formats as 1 and 4.
		String text = activity.getString(R.string.viewpager_indicator,
                position + 1, activity.adapter.getAdapter().getCount());
		activity.indicator.setText(text);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
