/*
 * Opens HomeShowWebViewAcvity for the bound item, passed under key "DynamicListItemBean". The
 * intent is built and started from the detail activity's static context, not from the held
 * activity field.
 */
package com.peltazo.teamspace.home;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class OpenDynamicImageListener implements View.OnClickListener{
	final DynamicDetailAcitity activity;
	private final DynamicItem item;
	OpenDynamicImageListener(DynamicDetailAcitity acitity, DynamicItem item) {
		this.activity = acitity;
		this.item = item;
	}
	public void onClick(View v) {
		Intent detailIntent = new Intent(DynamicDetailAcitity.context, HomeShowWebViewAcvity.class);
		detailIntent.putExtra("DynamicListItemBean", item);  //传入具体的动态
		DynamicDetailAcitity.context.startActivity(detailIntent);
	}
}
