// Stand-in for the RongCloud IMKit 2.x entry point (io.rong.imkit.RongIM): in-process replacement,
// not the vendor's code. It hands on to the in-process RongIMClient, runs the app's send listener
// around each send, and opens the conversation screen through a rong:// URI.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String message);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    public enum SentMessageErrorCode { REJECTED_BY_BLACKLIST, UNKNOWN }

    /** onSend may change the message or return null to drop it; onSent gets a null code on success. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();

    private OnSendMessageListener sendListener;

    public static RongIM getInstance() { return INSTANCE; }

    public static void connect(String token, RongIMClient.ConnectCallback callback) { RongIMClient.connect(token, callback); }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) { RongContext.getInstance().behaviorListener = listener; }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) { RongIMClient.setOnReceiveMessageListener(listener); }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) { RongIMClient.setOnReceivePushMessageListener(listener); }

    /** Answers are kept in memory for this process whatever cache says (nothing outlives it). */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) { RongContext.getInstance().userInfoProvider = provider; }

    public static void resetInputExtensionProvider(ConversationType type, InputProvider.ExtendProvider[] providers) { RongContext.getInstance().extendProviders.put(type, providers); }

    public static void setLocationProvider(LocationProvider provider) { RongContext.getInstance().locationProvider = provider; }

    /** The client while connecting or connected, else null. */
    public RongIMClient getRongIMClient() { return RongIMClient.getInstance().getCurrentUserId() == null ? null : RongIMClient.getInstance(); }

    public void logout() { RongIMClient.getInstance().logout(); }

    public void disconnect() { RongIMClient.getInstance().disconnect(); }

    public void setSendMessageListener(OnSendMessageListener listener) { sendListener = listener; }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends as the screens do: through the app's send listener, then the client. */
    public void sendMessage(ConversationType type, String targetId, MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        final OnSendMessageListener listener = sendListener;
        if (listener != null && (message = listener.onSend(message)) == null) {
            return;
        }
        final Message outgoing = message;
        RongIMClient.getInstance().sendMessage(message.getConversationType(), message.getTargetId(), message.getContent(),
                new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message sent) {
                        if (listener != null) { listener.onSent(sent, null); }
                        if (callback != null) { callback.onSuccess(sent); }
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (listener != null) {
                            listener.onSent(outgoing, errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                                    ? SentMessageErrorCode.REJECTED_BY_BLACKLIST : SentMessageErrorCode.UNKNOWN);
                        }
                        if (callback != null) { callback.onError(errorCode); }
                    }
                });
    }
}
