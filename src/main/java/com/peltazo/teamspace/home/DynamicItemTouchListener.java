/*
 * Does the same as DynamicItemClickListener on a plain click: it opens the detail screen's image
 * pager for the bound item with 0 as the starting argument.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class DynamicItemTouchListener implements View.OnClickListener {
	final DynamicDetailAcitity activity;
	private final DynamicItem item;
	DynamicItemTouchListener(DynamicDetailAcitity acitity, DynamicItem item) {
		this.activity = acitity;
		this.item = item;
	}
	public void onClick(View v) {
		activity.openImagePager(0, item);
	}
	
}
