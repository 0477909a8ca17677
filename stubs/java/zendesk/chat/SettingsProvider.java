package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's settings provider: the chat's settings, given to each observer once (the SDK is not served by a registry).
 */
public class SettingsProvider {
    private final ChatSettings settings = new ChatSettings();

    public void observeChatSettings(ObservationScope scope, Observer<ChatSettings> observer) {
        observer.update(settings);
    }
}
