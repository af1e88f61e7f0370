/*
 * When run, asks the RongIM client to remove its notification quiet hours, with the outcome
 * reported by a RongDisturbClearCallback.
 */
package com.peltazo.teamspace.mine;

import io.rong.imkit.RongIM;

class RongDisturbClearRunnable implements Runnable {
    final RongDisturbActivity activity;
    
    RongDisturbClearRunnable(RongDisturbActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(new RongDisturbClearCallback(this));
    }
}
