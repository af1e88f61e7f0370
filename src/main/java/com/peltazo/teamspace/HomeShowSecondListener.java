/*
 * Advances the home guide from page one to page two; only these two layouts are touched, so page
 * three keeps whatever visibility it had.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 第一屏下一步。
 *
 * Hides page 1 (rlHomeOne) and shows page 2 (rlHomeTwo).
 */
class HomeShowSecondListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeShowSecondListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rlHomeOne.setVisibility(View.GONE);
        activity.rlHomeTwo.setVisibility(View.VISIBLE);
    }
}
