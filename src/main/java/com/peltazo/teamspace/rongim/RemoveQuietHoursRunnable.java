/*
 * Asks the RongIM client to clear notification quiet hours and passes itself to the callback, so
 * the result reaches the same DisturbActivity.
 */
package com.peltazo.teamspace.rongim;

import io.rong.imkit.RongIM;

class RemoveQuietHoursRunnable implements Runnable {

    final DisturbActivity activity;

    RemoveQuietHoursRunnable(DisturbActivity activity) {
        this.activity = activity;
    }

    public void run() {
        RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(new RemoveQuietHoursCallback(this));
    }
}
