package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zendesk Chat SDK's chat provider: the visitor's messages, kept in this chat's state (no agent
 * takes part), and the observers of that state (the SDK is not served by a registry).
 */
public class ChatProvider {
    private final List<ChatLog> chatLogs = new ArrayList<>();
    private final Observers<ChatState> observers = new Observers<>();

    public void sendMessage(String message) {
        chatLogs.add(new ChatLog.Message("visitor", "Visitor", message));
        observers.update(new ChatState(new ArrayList<>(), new ArrayList<>(chatLogs)));
    }

    public void observeChatState(ObservationScope scope, Observer<ChatState> observer) {
        observers.add(scope, observer);
    }

    public void endChat(ZendeskCallback<Void> callback) {
        chatLogs.clear();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
