/*
 * Click handler whose only work is calling showMoreDialog on the detail activity passed to its
 * constructor, on every tap.
 */
package com.peltazo.teamspace.home;

import android.view.View;

class RefreshActivityListener implements View.OnClickListener {
    final DynamicDetailAcitity activity;

    RefreshActivityListener(DynamicDetailAcitity activity) {
        this.activity=activity;
    }

    @Override public void onClick(View view) {
        activity.showMoreDialog();
    }
}
