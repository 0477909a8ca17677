package zendesk.chat;

import java.util.Arrays;
import java.util.List;

import zendesk.configurations.Configuration;

/**
 * Stand-in for the Zendesk Chat SDK's chat screen settings (the SDK is not served by a registry).
 */
public class ChatConfiguration implements Configuration {
    private final boolean preChatFormEnabled;
    private final boolean agentAvailabilityEnabled;
    private final boolean transcriptEnabled;
    private final List<ChatMenuAction> chatMenuActions;

    /**
     * Each setting is only stored here and no screen in this stub reads it, so the settings change
     * nothing; the Chat SDK applies them to its chat screen, for example by showing or hiding the
     * pre-chat form.
     */
    private ChatConfiguration(Builder builder) {
        preChatFormEnabled = builder.preChatFormEnabled;
        agentAvailabilityEnabled = builder.agentAvailabilityEnabled;
        transcriptEnabled = builder.transcriptEnabled;
        chatMenuActions = builder.chatMenuActions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean preChatFormEnabled = true;
        private boolean agentAvailabilityEnabled = true;
        private boolean transcriptEnabled = true;
        private List<ChatMenuAction> chatMenuActions = Arrays.asList(ChatMenuAction.values());

        public Builder withPreChatFormEnabled(boolean enabled) {
            preChatFormEnabled = enabled;
            return this;
        }

        public Builder withAgentAvailabilityEnabled(boolean enabled) {
            agentAvailabilityEnabled = enabled;
            return this;
        }

        public Builder withTranscriptEnabled(boolean enabled) {
            transcriptEnabled = enabled;
            return this;
        }

        public Builder withChatMenuActions(ChatMenuAction... actions) {
            chatMenuActions = Arrays.asList(actions);
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
