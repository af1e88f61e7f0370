/*
 * Click handler that calls the detail activity's openImagePager with the fixed value 2 and the
 * comment item captured at construction.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class DetailActionTwoListenerB implements View.OnClickListener {
    private final DynamicItem comment;
    final DynamicDetailAcitity activity;

    DetailActionTwoListenerB(DynamicDetailAcitity activity,DynamicItem comment) {
        this.comment = comment;
        this.activity=activity;
    }

    @Override public void onClick(View view) {
        activity.openImagePager(2, comment);
    }
}
