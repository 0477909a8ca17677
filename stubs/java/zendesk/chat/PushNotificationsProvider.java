package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's push provider. No push service is reached and nothing is delivered: it only
 * keeps the registered token (the SDK is not served by a registry).
 */
public class PushNotificationsProvider {
    private String token;

    public void registerPushToken(String token) {
        this.token = token;
    }

    public void unregisterPushToken() {
        token = null;
    }
}
