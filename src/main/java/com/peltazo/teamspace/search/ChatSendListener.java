/*
 * Chat send callback that lets each outgoing message through unchanged and returns true after
 * every send, whatever error code the chat library reports.
 */
package com.peltazo.teamspace.search;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 聊天发送监听
 */
class ChatSendListener implements RongIM.OnSendMessageListener {

    final WebViewActivity activity;

    ChatSendListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Message onSend(Message message) {
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return true;
    }

}
