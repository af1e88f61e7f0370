/*
 * Opens the dynamic detail screen when an image is tapped. The held ImageView's view id, turned
 * into a string, is passed as the dynamicId extra.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.peltazo.teamspace.home.DynamicDetailAcitity;

class DynamicClickListener implements View.OnClickListener {

	final LabelDetailActivity activity;
	private final ImageView imageView;

	DynamicClickListener(LabelDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity,
				DynamicDetailAcitity.class);
		// The id comes from the ImageView given at construction, not from the clicked view
		// argument; for example, view id 42 is sent as "42".
		intent.putExtra("dynamicId",imageView.getId()+"");
		activity.startActivity(intent);
	}

}
