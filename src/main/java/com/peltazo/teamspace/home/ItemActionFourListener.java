/*
 * Click listener that calls the activity's openImagePager with the fixed value 4 and the
 * DynamicItem captured at construction, not one read at click time.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class ItemActionFourListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final DynamicItem item;

    ItemActionFourListener(DynamicDetailAcitity dynamicDetailActivity, DynamicItem dynamicItem) {
        activity = dynamicDetailActivity;
        item = dynamicItem;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePager(4, item);
    }
}
