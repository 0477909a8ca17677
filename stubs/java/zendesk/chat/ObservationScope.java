package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's observation scope: cancelling it stops the observers added with it (the SDK is not served by a registry).
 */
public class ObservationScope {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
