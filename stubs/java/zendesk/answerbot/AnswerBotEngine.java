package zendesk.answerbot;

import zendesk.messaging.Engine;

/**
 * Stand-in for the Zendesk Answer Bot SDK's messaging engine (the SDK is not served by a registry).
 */
public final class AnswerBotEngine implements Engine {

    private AnswerBotEngine() {
    }

    public static Engine engine() {
        return new AnswerBotEngine();
    }
}
