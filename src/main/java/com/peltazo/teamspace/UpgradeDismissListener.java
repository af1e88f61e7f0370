/*
 * Click listener that closes MainActivity's camera action dialog and keeps no state beyond the
 * activity reference.
 */
package com.peltazo.teamspace;

import android.view.View;

/**
 * Dismisses MainActivity.cameraDialog.
 */
class UpgradeDismissListener implements View.OnClickListener {

    final MainActivity activity;

    UpgradeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This closes cameraDialog, not upgradeDialog.
        activity.cameraDialog.dismiss();
    }
}
