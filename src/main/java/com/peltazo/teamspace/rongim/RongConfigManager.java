package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltazo.teamspace.MyApplication;

/**
 * The IM settings kept on the device (e.g. IS_SETTING: quiet hours are set).
 */
class RongConfigManager {

    private static RongConfigManager instance;

    /**
     * synchronized so concurrent first calls share one instance.
     */
    static synchronized RongConfigManager getInstance() {
        if (instance == null) {
            instance = new RongConfigManager();
        }
        return instance;
    }

    /**
     * Opened on each call from the application context, so no screen is held.
     */
    SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences("rong_config", Context.MODE_PRIVATE);
    }
}
