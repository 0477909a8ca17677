/*
 * Extends the Zendesk messaging screen with a feedback entry point and an agent-availability
 * check. On creation it adds a text button to the toolbar that opens the feedback screen. It then
 * asks the Zendesk Chat account provider for the account. If the account is offline or the request
 * fails, a reminder dialog offers to leave a message, which leads to the same feedback screen. The
 * nested builder produces an Intent that starts this activity in place of the stock
 * MessagingActivity, so callers must launch chat through builder() to get this behaviour.
 */
package com.ixromex.zendeskmodel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixromex.zendeskmodel.util.StringCase;
import com.ixromex.zendeskmodel.util.Utils;
import com.bravora.modulesrc.SrcStringManager;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.lang.reflect.Field;
import java.util.List;

import zendesk.chat.Account;
import zendesk.chat.AccountProvider;
import zendesk.chat.AccountStatus;
import zendesk.chat.Chat;
import zendesk.chat.ChatProvider;
import zendesk.chat.ObservationScope;
import zendesk.chat.Providers;
import zendesk.configurations.Configuration;
import zendesk.messaging.MessagingActivity;
import zendesk.messaging.MessagingConfiguration;
import zendesk.messaging.R;

public class ChatActivity extends MessagingActivity {
    private ChatProvider mChatProvider;
    private AccountProvider mAccountProvider;
    private ObservationScope mObservationScope;

    /**
     * Last account delivered by the account provider callback; stays null until that callback
     * succeeds.
     */
    private Account mAccount;
    /**
     * Kept so that a second reminder can close the first one, leaving at most one reminder on
     * screen.
     */
    private CommonMessageDialog mNoAgentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.zui_toolbar);
        addRightLayout(toolbar);
        initMessageReceive();
    }

    /**
     * Adds a label aligned to the toolbar's end and centred vertically, in white 13dip text, that
     * opens the feedback screen when tapped.
     */
    private void addRightLayout(Toolbar toolbar) {
        TextView textView = new TextView(this);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        params.setMarginEnd(Utils.dp2px(this, 12.0F));
        textView.setLayoutParams(params);
        textView.setText(SrcStringManager.SRC_person_feedback_problem);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        toolbar.addView(textView);
        textView.setOnClickListener(v -> gotoFeedback());
    }

    private void gotoFeedback() {
        // Passing false opens the feedback screen on its record list rather than the submit form.
        FeedbackActivity.show(this, false);
    }

    /**
     * Each null check returns silently, so if Chat providers or the account provider are
     * unavailable, no reminder is ever shown.
     */
    private void initMessageReceive() {
        Providers providers = Chat.INSTANCE.providers();
        if (providers == null) {
            return;
        }
        mChatProvider = providers.chatProvider();
        mAccountProvider = providers.accountProvider();
        if (mAccountProvider == null) {
            return;
        }
        // Only an OFFLINE status or a failed request shows the reminder; any other status leaves
        // the chat screen as is.
        mAccountProvider.getAccount(new ZendeskCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                mAccount = account;
                if (account.getStatus() == AccountStatus.OFFLINE) {
                    String title = getString(com.ixromex.zendeskmodel.R.string.Stand_alone_station_no_customer_service);
                    showNoAgentOnlineReminderDialog(title);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String title = getString(com.ixromex.zendeskmodel.R.string.Stand_alone_station_no_customer_service);
                showNoAgentOnlineReminderDialog(title);
            }
        });
    }

    /**
     * Both isFinishing checks stop a dialog from being attached to an activity that is already
     * closing, since the account callback can arrive late.
     */
    private void showNoAgentOnlineReminderDialog(String title) {
        if (isFinishing()) {
            return;
        }
        if (mNoAgentDialog != null && mNoAgentDialog.isShowing()) {
            mNoAgentDialog.dismiss();
        }
        String negativeClickText = StringCase.toUpperCase(0, getString(com.ixromex.zendeskmodel.R.string.cancel));
        String positiveClickText = StringCase.toUpperCase(0, getString(com.ixromex.zendeskmodel.R.string.Stand_alone_station_leave_a_message));
        // Not cancelable, so back and outside taps do nothing; the left button only closes the
        // dialog, the right one opens feedback and then closes it.
        mNoAgentDialog = new CommonMessageDialog.Builder(this)
                .setCancelable(false)
                .setMessage(title)
                .setLeftButton(negativeClickText, CommonMessageDialog::dismiss)
                .setRightButton(positiveClickText, dialog -> {
                    gotoFeedback();
                    dialog.dismiss();
                })
                .build();
        if (!isFinishing()) {
            mNoAgentDialog.show();
        }
    }

    /**
     * Returns MyBuilder under the Zendesk builder type, so the Intent it creates targets this
     * activity.
     */
    public static MessagingConfiguration.Builder builder() {
        return new MyBuilder();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void hideKeyBoard() {
        EditText editText = findViewById(R.id.input_box_input_text);
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);//隐藏键盘
        }
    }

    /**
     * Replaces the stock intent construction so the messaging configuration is delivered to
     * ChatActivity.
     */
    public static class MyBuilder extends MessagingConfiguration.Builder {

        /**
         * Creates an {@code Intent} to start the {@link MessagingActivity} with the provided configurations.
         *
         * @param context        the context used to create the Intent.
         * @param configurations the configurations to apply.
         * @return an {@code Intent} used to start the {@link MessagingActivity}.
         */
        @Override
        public Intent intent(Context context, List<Configuration> configurations) {
            // Writes the given list into the superclass's private "configurations" field so that
            // config(context) includes it; getSuperclass() is MessagingConfiguration.Builder only
            // when this object is exactly MyBuilder. If the field cannot be found or set, the
            // stack trace is printed and config is built without the list.
            try {
                Class<?> superclass = getClass().getSuperclass();
                Field configurationsField = superclass.getDeclaredField("configurations");
                configurationsField.setAccessible(true);
                configurationsField.set(this, configurations);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            Configuration configuration = config(context);
            //改成自己定义的Activity
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("ZENDESK_CONFIGURATION", configuration);
            return intent;
        }
    }
}
