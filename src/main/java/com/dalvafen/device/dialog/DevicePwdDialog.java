/*
 * Password prompt whose view tree is built in code from the constructor, so every public view
 * field is set as soon as the dialog is constructed, before it is shown. The content is a title, a
 * subtitle that starts hidden, a masked single-line field and a row of two equal buttons. Cancel
 * only closes the dialog. Confirm reads the field, closes the dialog, then gives the listener
 * DEFAULT_USER and the text.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 设备密码输入框: title, an optional line under it, the password field, and cancel / confirm. The
 * confirm button hands the password (with the device's default user) to the listener and closes
 * the dialog. The views are public so that a screen can word and style them.
 */
public class DevicePwdDialog extends CommonDialog {

    /** The user the add flows log in to a new device with. */
    public static final String DEFAULT_USER = "admin";

    /**
     * Assigned in createContentView during construction; a screen may restyle or reword them, or
     * show mSubTitleTv, at any time after that.
     */
    public TextView mTitleTv;
    public TextView mSubTitleTv;
    public EditText mPwdEt;
    public TextView mCancelBtn;
    public TextView mCommitBtn;

    private OnClickBtnListener mListener;

    public interface OnClickBtnListener {
        void OnClickConfirm(String user, String password);
    }

    public DevicePwdDialog(Context context) {
        super(context);
        // Running here rather than in onCreate is what makes the fields above usable straight
        // after construction.
        setContentView(createContentView(context));
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }

    /**
     * Sets how much the screen behind the dialog is darkened (0..1).
     */
    public void setDim(float dim) {
        Window window = getWindow();
        // getWindow can return null, and then the call does nothing.
        if (window != null) {
            window.setDimAmount(dim);
        }
    }

    private View createContentView(Context context) {
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Only top padding; the button row runs to the sides and the bottom edge.
        root.setPadding(0, padding, 0, 0);

        mTitleTv = new TextView(context);
        mTitleTv.setId(R.id.dialog_title_tv);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setTextColor(Color.BLACK);
        // The SrcStringManager values go to setText, setHint and newButton's int parameter, so
        // they are used as string resource ids.
        mTitleTv.setText(SrcStringManager.SRC_enter_your_password);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mSubTitleTv = new TextView(context);
        mSubTitleTv.setId(R.id.dialog_content_tv);
        mSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubTitleTv.setTextColor(Color.GRAY);
        // Starts GONE, so it takes no space until a screen makes it visible.
        mSubTitleTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.setMargins(padding, padding / 2, padding, 0);
        root.addView(mSubTitleTv, subParams);

        mPwdEt = new EditText(context);
        mPwdEt.setId(R.id.dialog_edit_text);
        mPwdEt.setSingleLine(true);
        // The password variation only masks input when combined with TYPE_CLASS_TEXT.
        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdEt.setHint(SrcStringManager.SRC_enter_your_password);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(padding, padding, padding, padding);
        root.addView(mPwdEt, editParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setId(R.id.dialog_bottom_btn_ll);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        mCancelBtn = newButton(context, R.id.dialog_cancel_btn, SrcStringManager.SRC_cancel);
        // Width 0 and weight 1 on both buttons split the 48dp row into two equal halves.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mCommitBtn = newButton(context, R.id.dialog_confirm_btn, SrcStringManager.SRC_confirm);
        buttons.addView(mCommitBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismiss and passed untrimmed; an empty field gives an
                // empty string, not null.
                String password = mPwdEt.getText().toString();
                dismiss();
                if (mListener != null) {
                    mListener.OnClickConfirm(DEFAULT_USER, password);
                }
            }
        });
        return root;
    }

    private static TextView newButton(Context context, int id, int textRes) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(textRes);
        return button;
    }

    private static int dp(Context context, float value) {
        // dp to pixels, truncated: 16dp at density 2 gives 32px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
