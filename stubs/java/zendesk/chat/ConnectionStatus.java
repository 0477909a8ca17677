package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's connection status (the SDK is not served by a registry).
 */
public enum ConnectionStatus {
    CONNECTED, DISCONNECTED
}
