/*
 * Click listener that calls the activity's openImagePager with the fixed value 0 and the
 * DynamicItem captured when built, not one read later.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class ItemActionZeroListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final DynamicItem item;

    ItemActionZeroListener(DynamicDetailAcitity acitity, DynamicItem aBean) {
        activity = acitity;
        item = aBean;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePager(0, item);
    }
}
