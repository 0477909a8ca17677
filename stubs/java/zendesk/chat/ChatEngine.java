package zendesk.chat;

import zendesk.messaging.Engine;

/**
 * Stand-in for the Zendesk Chat SDK's messaging engine (the SDK is not served by a registry).
 */
public final class ChatEngine implements Engine {

    private ChatEngine() {
    }

    public static Engine engine() {
        return new ChatEngine();
    }
}
