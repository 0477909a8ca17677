package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's observer (the SDK is not served by a registry).
 */
public interface Observer<T> {
    void update(T value);
}
