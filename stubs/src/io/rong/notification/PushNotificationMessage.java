// Stand-in for the RongCloud IM SDK 2.x push notice (io.rong.notification.PushNotificationMessage):
// in-process replacement, not the vendor's code.
package io.rong.notification;

import io.rong.imlib.model.Conversation.ConversationType;

public class PushNotificationMessage {

    private final ConversationType conversationType;
    private final String targetId;
    private final String pushContent;

    /**
     * senderId is dropped in this stub; the SDK's notice keeps the sender id.
     */
    public PushNotificationMessage(ConversationType conversationType, String targetId, String senderId, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getPushContent() { return pushContent; }
}
