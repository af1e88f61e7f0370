/*
 * Handles the result of setting notification quiet hours from SetQuietHoursTask. On success it
 * stores IS_SETTING as true in RongConfigManager's preferences with a synchronous commit. It then
 * posts the confirmation toast to the activity's handler, so the toast runs on that handler's
 * thread. On error it only logs the code.
 */
package com.peltazo.teamspace.rongim;

import android.content.SharedPreferences;
import android.util.Log;

import io.rong.imlib.RongIMClient;

class SetQuietHoursCallback extends RongIMClient.OperationCallback {

    final SetQuietHoursTask task;

    SetQuietHoursCallback(SetQuietHoursTask task) {
        this.task = task;
    }

    public void onSuccess() {
        Log.e(DisturbActivity.TAG, "----kd----设置会话通知周期-onSuccess");
        SharedPreferences.Editor editor = RongConfigManager.getInstance().getPreferences().edit();
        editor.putBoolean("IS_SETTING", true);
        editor.commit();
        this.task.activity.handler.post(new ShowSetQuietHoursToastRunnable(this));
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(DisturbActivity.TAG, "----kd----设置会话通知周期-oonError:" + errorCode.getValue());
    }
}
