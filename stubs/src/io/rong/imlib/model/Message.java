// Stand-in for the RongCloud IM SDK 2.x message model (io.rong.imlib.model.Message):
// in-process replacement, not the vendor's code.
package io.rong.imlib.model;

import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Fields are final and set only by the constructor or obtain, unlike the SDK's Message, which also
 * has setters and is Parcelable.
 */
public class Message {

    private final int messageId;
    private final ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(int messageId, ConversationType conversationType, String targetId, String senderUserId,
            MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    /** A message not sent yet: no id, sender or time. */
    public static Message obtain(String targetId, ConversationType type, MessageContent content) { return new Message(0, type, targetId, null, content, 0); }

    public int getMessageId() { return messageId; }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getSenderUserId() { return senderUserId; }

    public MessageContent getContent() { return content; }

    public long getSentTime() { return sentTime; }
}
