package zendesk.chat;

import java.util.List;

/**
 * Stand-in for the Zendesk Chat SDK's chat state: the agents in the chat and its log (the SDK is not served by a registry).
 */
public class ChatState {
    private final List<String> agents;
    private final List<ChatLog> chatLogs;

    ChatState(List<String> agents, List<ChatLog> chatLogs) {
        this.agents = agents;
        this.chatLogs = chatLogs;
    }

    public List<String> getAgents() {
        return agents;
    }

    public List<ChatLog> getChatLogs() {
        return chatLogs;
    }
}
