/*
 * Click listener that calls the activity's openImagePager with the fixed value 1 and the
 * DynamicItem captured at construction, not one read at click time.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class ItemActionOneBListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final DynamicItem item;

    ItemActionOneBListener(DynamicDetailAcitity dynamicDetailActivity, DynamicItem dynamicItem) {
        activity = dynamicDetailActivity;
        item = dynamicItem;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePager(1, item);
    }
}
