/*
 * A Runnable that asks the IM client to set notification quiet hours. The result goes to
 * SetQuietHoursCallback, which receives this task.
 */
package com.peltazo.teamspace.rongim;

import io.rong.imkit.RongIM;

/**
 * Sets the IM quiet hours: from start ("HH:mm:ss") for spanMinutes.
 */
class SetQuietHoursTask implements Runnable {

    final DisturbActivity activity;
    private final String start;
    private final int spanMinutes;

    SetQuietHoursTask(DisturbActivity activity, String start, int spanMinutes) {
        this.activity = activity;
        this.start = start;
        this.spanMinutes = spanMinutes;
    }

    public void run() {
        RongIM.getInstance().getRongIMClient().setNotificationQuietHours(start, spanMinutes, new SetQuietHoursCallback(this));
    }
}
