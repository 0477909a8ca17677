/*
 * A general-purpose modal dialog whose layout holds a title, content text, an edit row and cancel
 * and confirm buttons. All of these are public fields so callers can fill or hide them. The fields
 * are looked up in onCreate, so they stay null until the dialog has been created. Each button
 * press first reports to the listeners that are set, then dismisses the dialog; confirm also hands
 * back the channel stored with the channel listener. The dialog can be told to dismiss itself when
 * its window detaches, and it carries a sign string for callers.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * @comment 通用弹窗。
 *
 */
public class AlertDialog extends CommonDialog {
    public TextView titleTv;
    public TextView contentTv;
    public Button cancelBtn;
    public Button confirmBtn;
    public EditText editText;
    public LinearLayout editLl;
    public View dividerLine;
    public LinearLayout bottomButtonLl;
    public LinearLayout alertRootLayout;
    public View line;

    private OnAlertDialogClickListener mListener;

    private OnChannelAlertDialogClickListener mChannelListener;

    /**
     * Channel value stored by setOnChannelAlertDialogClickListener and passed back unchanged on
     * confirm; it stays 0 if that setter is never called.
     */
    private int selectChannel;

    /**
     * Set only by whenDetachDoDismiss and read in onDetachedFromWindow.
     */
    private boolean mFocusDismiss;

    private String mSign;

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById searches this layout.
        setContentView(R.layout.common_utils_dialog_alert_layout);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
        confirmBtn = (Button) findViewById(R.id.dialog_confirm_btn);
        editText = (EditText) findViewById(R.id.dialog_edit_text);
        editLl = (LinearLayout) findViewById(R.id.dialog_edit_ll);
        dividerLine = (View) findViewById(R.id.divider_line);
        bottomButtonLl = (LinearLayout) findViewById(R.id.dialog_bottom_btn_ll);
        alertRootLayout = (LinearLayout) findViewById(R.id.alertroot_layout);

        line = findViewById(R.id.line);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlertDialogClick(v);
                }

                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlertDialogClick(v);
                }

                // Both listeners may be set at once; the generic one runs first, then the channel
                // one.
                if (mChannelListener != null) {
                    mChannelListener.onChannelAlertDialogClick(v, selectChannel);
                }
                dismiss();
            }
        });
    }

    public void setOnAlertDialogClickListener(OnAlertDialogClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces any earlier channel listener and its channel together.
     */
    public void setOnChannelAlertDialogClickListener(OnChannelAlertDialogClickListener channelListener, int channel) {
        this.mChannelListener = channelListener;
        this.selectChannel = channel;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // isShowing keeps a dialog that is already closed from being dismissed again.
        if (mFocusDismiss && isShowing()) {
            dismiss();
        }
    }

    public void whenDetachDoDismiss() {
        this.mFocusDismiss = true;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public interface OnAlertDialogClickListener {
        void onAlertDialogClick(View clickedView);
    }

    public interface OnChannelAlertDialogClickListener {
        void onChannelAlertDialogClick(View clickedView, int channel);
    }
}
