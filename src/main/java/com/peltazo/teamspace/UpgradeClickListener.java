/*
 * Handles the upgrade button by passing the chosen UpgradeInfo to the upgrade service and then
 * closing the upgrade dialog.
 */
package com.peltazo.teamspace;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.model.UpgradeInfo;

/**
 * 升级按钮点击。
 *
 * Starts UpgradeSoftwareService with upgradeUrl + apk_version + forceUp + notificationName,
 * then dismisses the upgrade dialog if it is showing.
 */
class UpgradeClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final UpgradeInfo upgradeInfo;

    UpgradeClickListener(MainActivity activity, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UpgradeSoftwareService.class);
        // Also copied to the shared AppConfig field so other code can read the URL without the
        // intent.
        AppConfig.upgradeUrl = upgradeInfo.url;
        intent.putExtra("upgradeUrl", upgradeInfo.url);
        intent.putExtra("apk_version", upgradeInfo.newVersion);
        // This button always sends forceUp as true, whatever the UpgradeInfo holds.
        intent.putExtra("forceUp", true);
        intent.putExtra("notificationName", "UP Lady");
        activity.startService(intent);

        // The null check keeps a click that arrives when no dialog was created from failing.
        if (activity.upgradeDialog != null && activity.upgradeDialog.isShowing()) {
            activity.upgradeDialog.dismiss();
        }
    }
}
