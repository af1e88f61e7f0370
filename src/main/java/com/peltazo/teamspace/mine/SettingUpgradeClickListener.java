/*
 * Starts the upgrade download service for the UpgradeInfo given at construction, then closes the
 * upgrade dialog if it is open.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.UpgradeSoftwareService;
import com.peltazo.teamspace.model.UpgradeInfo;

class SettingUpgradeClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingUpgradeClickListener(SettingActivity activity, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UpgradeSoftwareService.class);
        // The URL is written to the static AppConfig.upgradeUrl as well as sent as an extra, so
        // code reading either place sees the same value.
        AppConfig.upgradeUrl = upgradeInfo.url;
        intent.putExtra("upgradeUrl", upgradeInfo.url);// 服务器下载
        intent.putExtra("apk_version", upgradeInfo.newVersion);
        intent.putExtra("forceUp", true);
        intent.putExtra("notificationName", "Demo App");
        activity.startService(intent);
        // A null or hidden dialog is left alone.
        if (null != activity.upgradeDialog && activity.upgradeDialog.isShowing()) {
            activity.upgradeDialog.dismiss();
        }
    }
    
    private final UpgradeInfo upgradeInfo;
}
