/*
 * The label is read from the activity at click time. Its labelBgImg goes into a one-entry
 * image_urls list with image_index 0, and a null value counts as empty, just like an empty string.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

/**
 * Opens the label's extra image in the pager; a tap does nothing when labelBgImg is empty.
 */
class LabelThirdImagePreviewListener implements View.OnClickListener{

	final LabelDetailActivity activity;
	
	LabelThirdImagePreviewListener(LabelDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if(!TextUtils.isEmpty(activity.label.labelBgImg)){
			Intent intent = new Intent(activity,HeardImagePagerActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(activity.label.labelBgImg);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index",0);
			activity.startActivity(intent);
		}
	}

}
