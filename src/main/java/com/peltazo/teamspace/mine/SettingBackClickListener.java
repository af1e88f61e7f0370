/*
 * Closes the settings screen on click by finishing the SettingActivity held since construction.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
