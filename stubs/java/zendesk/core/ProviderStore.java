package zendesk.core;

/**
 * Stand-in for the Zendesk core SDK's providers (the SDK is not served by a registry).
 */
public class ProviderStore {

    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
