/*
 * Steps the home guide back from page two to page one; the hidden page is set to GONE so it takes
 * no layout space.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 第二屏上一步。
 *
 * Shows page 1 (rlHomeOne) and hides page 2 (rlHomeTwo).
 */
class HomeShowFirstListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeShowFirstListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rlHomeOne.setVisibility(View.VISIBLE);
        activity.rlHomeTwo.setVisibility(View.GONE);
    }
}
