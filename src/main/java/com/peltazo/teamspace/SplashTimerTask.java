package com.peltazo.teamspace;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Ends the splash: runs the launch route on the splash screen's UI thread.
 */
class SplashTimerTask extends TimerTask {

    final Activity activity;

    SplashTimerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's own thread, so the route has to be posted to the UI
        // thread.
        activity.runOnUiThread(new LaunchRouteRunnable(this));
    }
}
