package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's connection provider: connects to nothing; it tells its observers the
 * connection state that connect and disconnect set (the SDK is not served by a registry).
 */
public class ConnectionProvider {
    private final Observers<ConnectionStatus> observers = new Observers<>();

    public void connect() {
        observers.update(ConnectionStatus.CONNECTED);
    }

    public void disconnect() {
        observers.update(ConnectionStatus.DISCONNECTED);
    }

    public void observeConnectionStatus(ObservationScope scope, Observer<ConnectionStatus> observer) {
        observers.add(scope, observer);
    }
}
