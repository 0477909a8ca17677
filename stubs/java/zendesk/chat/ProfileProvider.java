package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's visitor profile provider (the SDK is not served by a registry).
 */
public class ProfileProvider {
}
