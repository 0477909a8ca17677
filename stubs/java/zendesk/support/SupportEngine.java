package zendesk.support;

import zendesk.messaging.Engine;

/**
 * Stand-in for the Zendesk Support SDK's messaging engine (the SDK is not served by a registry).
 */
public final class SupportEngine implements Engine {

    private SupportEngine() {
    }

    public static Engine engine() {
        return new SupportEngine();
    }
}
