/*
 * Click listener that dismisses the new-user home guide by finishing its activity, with no other
 * state change.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * 关闭 — finishes NewUserHomeFristActivity.
 */
class HomeDismissListener implements View.OnClickListener {

    final NewUserHomeFristActivity activity;

    HomeDismissListener(NewUserHomeFristActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
