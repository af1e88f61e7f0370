/*
 * Handles taps in an IM conversation. A portrait tap copies the IMKit user into a FansBean and
 * starts PersonalHomePageAcitity with it as the "FansBean" extra, returning true so the tap counts
 * as handled. The long-press and message callbacks return false and do nothing else.
 */
package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * A tap on a portrait in a conversation opens that user's home page; other gestures keep IMKit's handling.
 */
class ConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    final RongImManager manager;

    ConversationBehaviorListener(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user) {
        FansBean bean = new FansBean();
        // Requires a numeric user id; any other id throws NumberFormatException and no page opens.
        bean.userId = Integer.parseInt(user.getUserId());
        bean.userName = user.getName();
        // A user without a portrait gets an empty icon string rather than null.
        bean.userIcon = user.getPortraitUri() == null ? "" : user.getPortraitUri().toString();
        Intent intent = new Intent(context, PersonalHomePageAcitity.class);
        intent.putExtra("FansBean", bean);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
