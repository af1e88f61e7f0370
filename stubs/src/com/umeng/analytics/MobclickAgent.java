// Stand-in for the Umeng analytics SDK 5.x (com.umeng.analytics.MobclickAgent): plain stand-in, not
// the vendor's code. Each member the app calls does nothing; nothing is kept or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean on) { }

    public static void openActivityDurationTrack(boolean on) { }

    public static void setSessionContinueMillis(long millis) { }

    public static void setCatchUncaughtExceptions(boolean on) { }

    public static void updateOnlineConfig(Context context) { }

    /**
     * Records nothing, unlike Umeng's session tracking.
     */
    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void onKillProcess(Context context) { }
}
