package zendesk.messaging;

import java.io.Serializable;

/**
 * Stand-in for the Zendesk Messaging SDK's conversation engine (the SDK is not served by a
 * registry): the answer bot, chat and support engines that a messaging screen is built with.
 */
public interface Engine extends Serializable {
}
