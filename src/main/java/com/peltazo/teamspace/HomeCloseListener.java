/*
 * Click listener for the close button that ends the new-user home guide by finishing its activity,
 * as the back and dismiss listeners also do.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 关闭按钮 — finishes NewUserHomeFristActivity.
 */
class HomeCloseListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeCloseListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
