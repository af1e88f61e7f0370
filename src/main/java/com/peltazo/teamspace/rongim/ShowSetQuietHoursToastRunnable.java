/*
 * Shows a long toast confirming that quiet hours were set, reaching the DisturbActivity through
 * the callback's task. It runs on the thread of the handler it is posted to.
 */
package com.peltazo.teamspace.rongim;

import android.widget.Toast;

class ShowSetQuietHoursToastRunnable implements Runnable {

    final SetQuietHoursCallback callback;

    ShowSetQuietHoursToastRunnable(SetQuietHoursCallback callback) {
        this.callback = callback;
    }

    public void run() {
        Toast.makeText(callback.task.activity, "设置消息免打扰成功", Toast.LENGTH_LONG).show();
    }
}
