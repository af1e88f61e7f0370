/*
 * Handles the result of setting quiet hours: success posts a toast runnable to the activity's
 * handler, so the toast is shown on that handler's thread; failure is only logged with the error
 * code's value.
 */
package com.peltazo.teamspace.mine;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class RongDisturbSetCallback extends RongIMClient.OperationCallback {
    final RongDisturbActivity activity;
    
    RongDisturbSetCallback(RongDisturbActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        activity.handler.post(new RongDisturbToastRunnable(this));
    }
    
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(RongDisturbActivity.TAG, "----dev----设置会话通知周期-onError:" + errorCode.getValue());
    }
}
