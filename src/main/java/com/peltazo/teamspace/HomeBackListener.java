/*
 * Click listener for the back button that closes the new-user home guide by finishing the activity
 * it was built with.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 返回按钮 — finishes NewUserHomeFristActivity.
 */
class HomeBackListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeBackListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
