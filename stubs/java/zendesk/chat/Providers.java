package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's providers (the SDK is not served by a registry).
 */
public class Providers {
    /**
     * Each provider here is a plain object made once with this holder, and none of them reaches a
     * chat service, unlike the Chat SDK's providers.
     */
    private final AccountProvider accountProvider = new AccountProvider();
    private final ChatProvider chatProvider = new ChatProvider();
    private final ConnectionProvider connectionProvider = new ConnectionProvider();
    private final ProfileProvider profileProvider = new ProfileProvider();
    private final SettingsProvider settingsProvider = new SettingsProvider();
    private final PushNotificationsProvider pushNotificationsProvider = new PushNotificationsProvider();

    public AccountProvider accountProvider() {
        return accountProvider;
    }

    public ChatProvider chatProvider() {
        return chatProvider;
    }

    public ConnectionProvider connectionProvider() {
        return connectionProvider;
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }

    public SettingsProvider settingsProvider() {
        return settingsProvider;
    }

    public PushNotificationsProvider pushNotificationsProvider() {
        return pushNotificationsProvider;
    }
}
