/*
 * Does the same as OpenDynamicImageListener: it opens HomeShowWebViewAcvity with the bound item
 * under "DynamicListItemBean". The detail activity's static context starts the intent instead of
 * the held activity.
 */
package com.peltazo.teamspace.home;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class OpenDynamicLinkListener implements View.OnClickListener {
	final DynamicDetailAcitity activity;
	private final DynamicItem item;
	OpenDynamicLinkListener(DynamicDetailAcitity acitity, DynamicItem item) {
		this.activity = acitity;
		this.item = item;
	}
	public void onClick(View v) {
		Intent detailIntent = new Intent(DynamicDetailAcitity.context, HomeShowWebViewAcvity.class);
		detailIntent.putExtra("DynamicListItemBean", item);  //传入具体的动态
		DynamicDetailAcitity.context.startActivity(detailIntent);
	}
}
