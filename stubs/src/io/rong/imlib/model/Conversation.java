// Stand-in for the RongCloud IM SDK 2.x conversation model (io.rong.imlib.model.Conversation):
// in-process replacement, not the vendor's code.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only five types, each with a name but no numeric value, unlike the SDK enum, which also has
     * getValue() and more types such as CUSTOMER_SERVICE.
     */
    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), CHATROOM("chatroom"), SYSTEM("system");

        private final String name;

        ConversationType(String name) { this.name = name; }

        public String getName() { return name; }
    }

    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }

    private final ConversationType conversationType;
    private final String targetId;
    private int unreadMessageCount;
    private Message latest;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public int getUnreadMessageCount() { return unreadMessageCount; }

    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }

    public MessageContent getLatestMessage() { return latest == null ? null : latest.getContent(); }

    public long getSentTime() { return latest == null ? 0 : latest.getSentTime(); }

    public void setLatestMessage(Message latest) { this.latest = latest; }
}
