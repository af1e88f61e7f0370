// Stand-in for the Umeng analytics SDK 5.x (com.umeng.analytics.MobclickAgent): plain stand-in, not
// the vendor's code. Keeps its settings and counts sessions in memory (a resume more than the
// session-continue time after the last pause starts a new one); nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static boolean debugMode;
    private static boolean activityDurationTrack = true;
    private static boolean catchUncaughtExceptions;
    private static long sessionContinueMillis = 30000;
    private static long pausedAt;
    private static int sessions;

    public static void setDebugMode(boolean on) { debugMode = on; }

    public static void openActivityDurationTrack(boolean on) { activityDurationTrack = on; }

    public static void setSessionContinueMillis(long millis) { sessionContinueMillis = millis; }

    public static void setCatchUncaughtExceptions(boolean on) { catchUncaughtExceptions = on; }

    public static void updateOnlineConfig(Context context) { log("online config: none (offline)", context); }

    public static void onResume(Context context) {
        if (System.currentTimeMillis() - pausedAt > sessionContinueMillis) {
            sessions++;
        }
        log("resume, session " + sessions + ", duration track " + activityDurationTrack + ", catch " + catchUncaughtExceptions, context);
    }

    public static void onPause(Context context) {
        pausedAt = System.currentTimeMillis();
        log("pause", context);
    }

    public static void onKillProcess(Context context) {
        pausedAt = 0;
        log("process ends, session " + sessions + " closed", context);
    }

    private static void log(String event, Context context) {
        if (debugMode) { Log.d("MobclickAgent", event + " (" + context.getClass().getSimpleName() + ")"); }
    }
}
