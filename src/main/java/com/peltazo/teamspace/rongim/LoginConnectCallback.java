package com.peltazo.teamspace.rongim;

import android.util.Log;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.util.PrefUtils;

import io.rong.imlib.RongIMClient;

/**
 * Result of RongIM.connect; keeps both "IM connected" flags of MyApplication in step.
 */
class LoginConnectCallback extends RongIMClient.ConnectCallback {

    final RongImManager manager;

    LoginConnectCallback(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String userId) {
        // Both flags are always set together, so either one gives the same answer.
        MyApplication.imConnected = MyApplication.rongConnected = true;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // A failed connect keeps the stored token, unlike onTokenIncorrect below.
        MyApplication.imConnected = MyApplication.rongConnected = false;
        Log.e("RongImManager", "connect onError:" + errorCode.getValue());
    }

    @Override
    public void onTokenIncorrect() {
        MyApplication.imConnected = MyApplication.rongConnected = false;
        // The stale token is dropped, so the next RongImManager.init asks the server for a new one.
        PrefUtils.putString2("rcToken", "");
    }
}
