package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's chat menu actions (the SDK is not served by a registry).
 */
public enum ChatMenuAction {
    END_CHAT, CHAT_TRANSCRIPT
}
