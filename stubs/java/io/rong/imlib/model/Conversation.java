// Stand-in for RongCloud's Conversation model (not served): a snapshot of one stored conversation, and the conversation types.
package io.rong.imlib.model;

/**
 * Read-only snapshot fixed at construction, with no setters; the three latest-message getters read
 * that message, so it must not be null.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"), SYSTEM("system"), APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in the kit's URIs. */
        public String getName() {
            return name;
        }
    }

    private final ConversationType type;
    private final String targetId;
    private final int unreadCount;
    private final Message latest;

    public Conversation(ConversationType type, String targetId, int unreadCount, Message latest) {
        this.type = type;
        this.targetId = targetId;
        this.unreadCount = unreadCount;
        this.latest = latest;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadCount;
    }

    public MessageContent getLatestMessage() {
        return latest.getContent();
    }

    public int getLatestMessageId() {
        return latest.getMessageId();
    }

    public long getReceivedTime() {
        return latest.getReceivedTime();
    }
}
