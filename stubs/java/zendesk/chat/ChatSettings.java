package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's chat settings (the SDK is not served by a registry).
 */
public class ChatSettings {
}
