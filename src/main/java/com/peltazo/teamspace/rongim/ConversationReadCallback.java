/*
 * Once the conversation's unread status is cleared, the chat badge count is taken again from the
 * IM client. The sum of counterH, counterI and counterJ is then sent as the new badge total.
 */
package com.peltazo.teamspace.rongim;

import android.util.Log;

import com.peltazo.teamspace.MyApplication;

import io.rong.imlib.RongIMClient;

/**
 * After a conversation is marked read, the chat badge is set to what is still unread.
 */
class ConversationReadCallback extends RongIMClient.ResultCallback<Boolean> {

    final ConversationActivity activity;

    ConversationReadCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean cleared) {
        // Replaced rather than decremented, so the count matches the client's total whatever was
        // counted before.
        MyApplication.counterH = RongIMClient.getInstance().getTotalUnreadCount();
        MyApplication.sendTeamMessage(0, MyApplication.counterH + MyApplication.counterI + MyApplication.counterJ, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("ConversationActivity", "clearMessagesUnreadStatus onError:" + errorCode.getValue());
    }
}
