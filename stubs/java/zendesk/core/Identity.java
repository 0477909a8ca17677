package zendesk.core;

/**
 * Stand-in for the Zendesk core SDK's user identity (the SDK is not served by a registry).
 */
public interface Identity {
}
