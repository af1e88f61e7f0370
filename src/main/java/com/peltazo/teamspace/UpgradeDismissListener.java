package com.peltazo.teamspace;

import android.view.View;

/**
 * Dismisses MainActivity.actionDialog.
 */
class UpgradeDismissListener implements View.OnClickListener {

    final MainActivity activity;

    UpgradeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This closes actionDialog, not upgradeDialog.
        activity.cameraDialog.dismiss();
    }
}
