/*
 * Same flow as the cover preview: a click starts HeardImagePagerActivity with a single-entry
 * image_urls list holding labelImg, and image_index 0 points at that entry.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

class LabelCoverZoomListener implements View.OnClickListener{

	final LabelDetailActivity activity;
	
	LabelCoverZoomListener(LabelDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HeardImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(activity.label.labelImg);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}

}
