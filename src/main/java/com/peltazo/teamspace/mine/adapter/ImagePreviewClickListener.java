/*
 * Opens ImagePagerActivity for a header image. Every item's bigImage URL is gathered in order and
 * passed with the tapped index, so the pager receives all images along with the starting one.
 */
package com.peltazo.teamspace.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;

import java.util.ArrayList;
import java.util.Iterator;

class ImagePreviewClickListener implements View.OnClickListener
{

	final RecommendHeaderAdapter parent;

	private final int index;

	ImagePreviewClickListener(RecommendHeaderAdapter mineRecommendListAdapter, int index)
	{
		parent = mineRecommendListAdapter;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(parent.context, ImagePagerActivity.class);
		ArrayList urls = new ArrayList();
		Iterator iterator = parent.items.iterator();
		while (iterator.hasNext()) {
			// Each entry of items is cast to ImageInfo; with three images tapped at index 1, three
			// URLs and index 1 are sent.
			ImageInfo info = (ImageInfo) iterator.next();
			urls.add(info.bigImage);
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", this.index);
		parent.context.startActivity(intent);
	}
}
