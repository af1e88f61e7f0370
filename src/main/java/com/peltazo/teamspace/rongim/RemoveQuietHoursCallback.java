/*
 * Handles the result of clearing the IM client's notification quiet hours, which
 * RemoveQuietHoursRunnable starts. On success it sends a message with what 2 to the owning
 * DisturbActivity's handler. On error it only logs the code.
 */
package com.peltazo.teamspace.rongim;

import android.os.Message;
import android.util.Log;

import io.rong.imlib.RongIMClient;

class RemoveQuietHoursCallback extends RongIMClient.OperationCallback {

    final RemoveQuietHoursRunnable task;

    RemoveQuietHoursCallback(RemoveQuietHoursRunnable task) {
        this.task = task;
    }

    public void onSuccess() {
        Log.e(DisturbActivity.TAG, "----kd----移除会话通知周期-onSuccess");
        Message message = Message.obtain();
        message.what = 2;
        this.task.activity.handler.sendMessage(message);
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(DisturbActivity.TAG, "----kd-----移除会话通知周期-oonError:" + errorCode.getValue());
    }
}
