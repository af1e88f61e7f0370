/*
 * Opens the image pager on the label's cover. It builds a one-entry URL list from labelImg and
 * starts HeardImagePagerActivity at index 0, the only valid position in that list.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

class LabelCoverPreviewListener implements View.OnClickListener{

	final LabelDetailActivity activity;
	
	LabelCoverPreviewListener(LabelDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,HeardImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(activity.label.labelImg);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index",0);
		activity.startActivity(intent);
	}

}
