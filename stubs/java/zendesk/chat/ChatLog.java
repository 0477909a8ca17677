package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's chat log entry (the SDK is not served by a registry).
 */
public class ChatLog {
    private final Type type;
    private final String nick;
    private final String displayName;

    ChatLog(Type type, String nick, String displayName) {
        this.type = type;
        this.nick = nick;
        this.displayName = displayName;
    }

    public Type getType() {
        return type;
    }

    public String getNick() {
        return nick;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * This stub has only these four entry types, while the Chat SDK's log type enum has more
     * values.
     */
    public enum Type {
        MESSAGE, MEMBER_JOIN, MEMBER_LEAVE, CHAT_RATING_STATUS_SET
    }

    public static class Message extends ChatLog {
        private final String message;

        Message(String nick, String displayName, String message) {
            super(Type.MESSAGE, nick, displayName);
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
