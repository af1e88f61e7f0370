/*
 * Advances the home guide from page two to page three by hiding rlHomeTwo and showing rlHomeThree
 * on the shared activity.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 第二屏下一步。
 *
 * Hides page 2 (rlHomeTwo) and shows page 3 (rlHomeThree).
 */
class HomeShowThirdListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeShowThirdListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rlHomeTwo.setVisibility(View.GONE);
        activity.rlHomeThree.setVisibility(View.VISIBLE);
    }
}
