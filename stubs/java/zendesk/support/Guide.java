package zendesk.support;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Guide SDK's entry point (the SDK is not served by a registry).
 */
public enum Guide {
    INSTANCE;

    private boolean initialized;

    public void init(Zendesk zendesk) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
