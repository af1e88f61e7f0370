package com.peltazo.teamspace;

import android.os.Handler;
import android.os.Message;

/**
 * 主消息 Handler — forwards every message to MainActivity.updateMessageCount(Message).
 */
class MainMessageHandler extends Handler {

    final MainActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     */
    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message type goes to updateMessageCount; nothing is filtered here.
        activity.updateMessageCount(msg);
    }
}
