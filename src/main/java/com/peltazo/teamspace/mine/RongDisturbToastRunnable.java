/*
 * Shows a long toast confirming that do-not-disturb was set, using the activity reached through
 * the callback it was built with.
 */
package com.peltazo.teamspace.mine;

import android.widget.Toast;

class RongDisturbToastRunnable implements Runnable {
    final RongDisturbSetCallback callback;
    
    RongDisturbToastRunnable(RongDisturbSetCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        Toast.makeText(callback.activity, "设置消息免打扰成功", Toast.LENGTH_LONG).show();
    }
}
