/*
 * Receives a conversation's notification status and forwards it to onStatusChanged, which does
 * nothing unless a subclass overrides it; errors are dropped.
 */
package com.peltazo.teamspace.mine;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class RongDisturbStatusCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final RongDisturbActivity activity;
    
    RongDisturbStatusCallback(RongDisturbActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus status) {
        onStatusChanged(status);
    }
    
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {}
    
    /**
     * Called only from onSuccess, never on error.
     */
    public void onStatusChanged(Conversation.ConversationNotificationStatus status) {}
}
