package com.peltazo.teamspace;

import android.os.Bundle;

import java.util.Timer;

/**
 * Launcher: shows the splash for two seconds, then LaunchRouteRunnable picks the next screen.
 */
public class WelcomeActivity extends BaseActivity {

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        timer = new Timer();
        // Fires once, after 2000 ms, on the Timer's own thread.
        timer.schedule(new SplashTimerTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        // If the splash closes within the two seconds, the pending route never runs.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * A stored login goes straight to the main screen; otherwise the login/guest screen comes first.
     */
    static boolean canEnterMain() {
        return isLoggedIn();
    }
}
