/*
 * Opens the detail screen's image pager for the bound dynamic item, passing 0 as the starting
 * argument.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class DynamicItemClickListener implements View.OnClickListener {
	final DynamicDetailAcitity activity;
	private final DynamicItem item;
	DynamicItemClickListener(DynamicDetailAcitity acitity, DynamicItem item) {
		this.activity = acitity;
		this.item = item;
	}
	public void onClick(View v) {
		activity.openImagePager(0, item);
	}
}
