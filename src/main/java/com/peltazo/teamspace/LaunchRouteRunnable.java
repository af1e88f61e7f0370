/*
 * Chooses the first real screen after the splash: the new-user help screen, the main screen or the
 * pre-main screen. It reads the help flag from MY_SP and asks WelcomeActivity whether the main
 * screen may be entered. Every branch then finishes the splash activity, so pressing back does not
 * return to it.
 */
package com.peltazo.teamspace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Splash entry router: decides from the help flag and the login state where to go.
 *
 *   if (info == null || SP_IS_SHOW_HELP) -> NewersUserHelpActivity
 *   else if (WelcomeActivity.canEnterMain()) -> MainActivity
 *   else -> BeforeMainActivity
 */
class LaunchRouteRunnable implements Runnable {

    final SplashTimerTask splashHost;

    LaunchRouteRunnable(SplashTimerTask host) {
        this.splashHost = host;
    }

    @Override
    public void run() {
        SharedPreferences sp = this.splashHost.activity
                .getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        PackageInfo info;
        try {
            info = this.splashHost.activity.getPackageManager()
                    .getPackageInfo(this.splashHost.activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, info becomes null and the help screen is shown.
            info = null;
        }

        // The help flag defaults to true, so an install with no stored value always sees the help
        // screen first.
        if (info == null || sp.getBoolean("SP_IS_SHOW_HELP", true)) {
            Intent intent = new Intent(this.splashHost.activity, NewersUserHelpActivity.class);
            this.splashHost.activity.startActivity(intent);
            this.splashHost.activity.finish();
        } else if (WelcomeActivity.canEnterMain()) {
            Intent intent = new Intent(this.splashHost.activity, MainActivity.class);
            this.splashHost.activity.startActivity(intent);
            this.splashHost.activity.finish();
        } else {
            Intent intent = new Intent(this.splashHost.activity, BeforeMainActivity.class);
            this.splashHost.activity.startActivity(intent);
            this.splashHost.activity.finish();
        }
    }
}
