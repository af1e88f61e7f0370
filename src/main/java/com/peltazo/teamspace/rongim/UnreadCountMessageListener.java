package com.peltazo.teamspace.rongim;

import com.peltazo.teamspace.MyApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Counts each received chat message into the chat badge and sends the new badge total.
 */
class UnreadCountMessageListener implements RongIMClient.OnReceiveMessageListener {

    final RongImManager manager;

    UnreadCountMessageListener(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Counted up by one per message here. ConversationReadCallback later replaces the count
        // with the client's total.
        MyApplication.counterH++;
        MyApplication.sendTeamMessage(0, MyApplication.counterH + MyApplication.counterI + MyApplication.counterJ, null);
        return false;
    }
}
