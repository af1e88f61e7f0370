/*
 * Reports the result of removing notification quiet hours only through the log: success writes a
 * line, failure writes the SDK error code's value.
 */
package com.peltazo.teamspace.mine;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class RongDisturbClearCallback extends RongIMClient.OperationCallback {
    final RongDisturbClearRunnable runnable;
    
    RongDisturbClearCallback(RongDisturbClearRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public void onSuccess() {
        Log.e(RongDisturbActivity.TAG, "----dev----移除会话通知周期-onSuccess");
    }
    
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(RongDisturbActivity.TAG, "----dev-----移除会话通知周期-oonError:" + errorCode.getValue());
    }
}
