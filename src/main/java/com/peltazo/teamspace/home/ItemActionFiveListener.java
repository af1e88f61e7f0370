/*
 * Click listener that calls the activity's openImagePager with the fixed value 5 and the
 * DynamicItem captured at construction, not one read at click time.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class ItemActionFiveListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final DynamicItem item;

    ItemActionFiveListener(DynamicDetailAcitity dynamicDetailActivity, DynamicItem dynamicItem) {
        activity = dynamicDetailActivity;
        item = dynamicItem;
    }

    @Override
    public void onClick(View v) {
        activity.openImagePager(5, item);
    }
}
