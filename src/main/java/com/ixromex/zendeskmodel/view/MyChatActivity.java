/*
 * Runs a single chat screen on the Zendesk Chat SDK. onCreate binds the views and calls
 * initProvide, which fetches the SDK providers and registers observers in one shared
 * ObservationScope. The send button posts typed text and echoes it locally, while the chat-state
 * observer redraws the text view from the SDK's state. The lifecycle methods connect while the
 * screen is visible, disconnect when it stops, and end the chat and cancel every observer on
 * destroy.
 */
package com.ixromex.zendeskmodel.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixromex.zendeskmodel.R;

import java.util.List;

import zendesk.chat.AccountProvider;
import zendesk.chat.Chat;
import zendesk.chat.ChatLog;
import zendesk.chat.ChatProvider;
import zendesk.chat.ChatSettings;
import zendesk.chat.ChatState;
import zendesk.chat.ConnectionProvider;
import zendesk.chat.ConnectionStatus;
import zendesk.chat.ObservationScope;
import zendesk.chat.ProfileProvider;
import zendesk.chat.SettingsProvider;

public class MyChatActivity extends AppCompatActivity {

    private ConnectionProvider mConnectionProvider;
    private ProfileProvider mProfileProvider;
    private ChatProvider mChatProvider;
    private SettingsProvider mSettingsProvider;
    private AccountProvider mAccountProvider;	//待定
    /**
     * All observers registered in initProvide share this scope, so the single cancel in onDestroy
     * stops all of them.
     */
    private ObservationScope mObservationScope;

    private TextView mTvContent;
    private EditText mEtMessage;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat);
        mTvContent = findViewById(R.id.tv_content);
        mEtMessage = findViewById(R.id.et_msg);
        mBtnSend = findViewById(R.id.btn_send);

        // Providers are fetched here, before onStart calls connect on the connection provider.
        initProvide();

        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnSend.setOnClickListener(view -> {
            String msg = mEtMessage.getText().toString();
            // Only an empty field is skipped; whitespace-only text is still sent, because isEmpty
            // does not trim.
            if (!msg.isEmpty()){
                mChatProvider.sendMessage(msg);
                // This local echo lasts only until the next chat-state update, whose setText
                // replaces the whole view.
                mTvContent.append("\nown: " + msg);
            }
        });
    }

    private void initProvide() {
        mConnectionProvider = Chat.INSTANCE.providers().connectionProvider();
        mProfileProvider = Chat.INSTANCE.providers().profileProvider();
        mChatProvider = Chat.INSTANCE.providers().chatProvider();
        mSettingsProvider = Chat.INSTANCE.providers().settingsProvider();
        mAccountProvider = Chat.INSTANCE.providers().accountProvider();
        mObservationScope = new ObservationScope();
        //订阅继续消息
        mSettingsProvider.observeChatSettings(mObservationScope, (ChatSettings result) -> {

        });
        mConnectionProvider.observeConnectionStatus(mObservationScope, (ConnectionStatus result) -> {
                            //连接状态改变
        });
        mChatProvider.observeChatState(mObservationScope, (ChatState chatState) -> {
                // setText discards earlier content, so each update redraws everything: with 1
                // agent and 2 logs, the view shows the agent-count line plus two service lines.
                mTvContent.setText("当前坐席：" + chatState.getAgents().size());
                List<ChatLog> chatLogs = chatState.getChatLogs();
                // Every switch branch assigns message, so no entry inherits text from the previous
                // one.
                String message = "";
                for (ChatLog chatLog : chatLogs){

                    switch (chatLog.getType()) {
                        case MESSAGE: {
                            ChatLog.Message chatMessage = ((ChatLog.Message) chatLog);
                            message = chatMessage.getMessage();
                            break;
                        }
                        // Join, leave, rating and any other non-message type all display
                        // "unknown".
                        case MEMBER_JOIN:
                        case CHAT_RATING_STATUS_SET:
                        case MEMBER_LEAVE:
                        default: {
                            message = "unknown";
                            break;
                        }
                    }
                    // Every entry, including the visitor's own messages, is labelled "service:".
                    mTvContent.append("\nservice: "+ chatLog.getNick() + ": " +chatLog.getDisplayName() +": " +  message );
                }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mConnectionProvider != null){
            // Connects each time the screen becomes visible, and disconnects again in onStop.
            mConnectionProvider.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mConnectionProvider != null){
            mConnectionProvider.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mChatProvider.endChat(null);
        // Runs after endChat, so observers stop updating views of the destroyed activity.
        mObservationScope.cancel();
    }
}
