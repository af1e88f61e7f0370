/*
 * Steps the three-page home guide back from page three to page two by swapping the visibility of
 * the two page layouts held on the activity.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 第三屏上一步。
 *
 * Shows page 2 (rlHomeTwo) and hides page 3 (rlHomeThree).
 */
class HomeReturnSecondListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeReturnSecondListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rlHomeTwo.setVisibility(View.VISIBLE);
        activity.rlHomeThree.setVisibility(View.GONE);
    }
}
