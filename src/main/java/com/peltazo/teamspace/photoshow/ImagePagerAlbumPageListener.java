/*
 * When the pager settles on a page, updates the activity's indicator text and sets the save
 * button's selected state to match that page's ImageItem.
 */
package com.peltazo.teamspace.photoshow;

import android.support.v4.view.ViewPager;

import com.peltazo.teamspace.R;

class ImagePagerAlbumPageListener implements ViewPager.OnPageChangeListener {

	final ImagePagerAlbumActivity activity;

	ImagePagerAlbumPageListener(ImagePagerAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is shown one-based: position 2 in a five-page adapter passes 3 and 5 to the
		// viewpager_indicator format.
		String text = activity.getString(R.string.viewpager_indicator,
				position + 1, activity.adapter.getAdapter().getCount());
		activity.indicator.setText(text);

		activity.imageItems.get(position).isSelected();
		// imageItems must line up index for index with the adapter's pages.
		activity.saveButton.setSelected(activity.imageItems.get(position).isSelected());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
