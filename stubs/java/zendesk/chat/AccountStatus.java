package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's account status (the SDK is not served by a registry).
 */
public enum AccountStatus {
    ONLINE, OFFLINE
}
