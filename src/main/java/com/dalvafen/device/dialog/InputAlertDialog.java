/*
 * Dialog whose title, field and buttons come from common_input_dialog_layout once onCreate runs.
 * Both buttons share the one onClick, which hands over the clicked view, so the listener tells
 * cancel from confirm by its id. The listener's return value decides whether the dialog closes, so
 * it can keep the dialog open, for example while getEditText is empty. The setters write straight
 * to the views found in onCreate.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * Dialog with a title, one text field and two buttons. A click is handed to the listener, and the dialog
 * closes when the listener answers true (or when none is set).
 */
public class InputAlertDialog extends CommonDialog implements View.OnClickListener {

    public interface OnDialogClickedListener {
        boolean onDialogClicked(View v);
    }

    private TextView mTitleTv;
    private EditText mInputEt;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private OnDialogClickedListener mListener;

    public InputAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setters below use the views found here, so they apply once the dialog has been
        // created, after show.
        setContentView(R.layout.common_input_dialog_layout);
        mTitleTv = findViewById(R.id.title_tv);
        mInputEt = findViewById(R.id.input_et);
        mCancelBtn = findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button only closes the dialog; the short-circuit means a null
        // listener is never called.
        if (mListener == null || mListener.onDialogClicked(v)) {
            dismiss();
        }
    }

    public void setOnClickListener(OnDialogClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(int titleId) {
        // Writes into the layout's own title view instead of the window title that Dialog.setTitle
        // would set.
        mTitleTv.setText(titleId);
    }

    public void setEditHint(int hintId) {
        mInputEt.setHint(hintId);
    }

    public void setEditMaxLine(int maxLines) {
        mInputEt.setMaxLines(maxLines);
    }

    public String getEditText() {
        return mInputEt.getText().toString();
    }

    public void setNegativeButtonVisibility(int visibility) {
        mCancelBtn.setVisibility(visibility);
    }

    public void setNegativeButton(int textId, int color) {
        mCancelBtn.setText(textId);
        mCancelBtn.setTextColor(color);
    }

    public void setPositiveButton(String text) {
        mConfirmBtn.setText(text);
    }

    public void setPositiveButton(int textId) {
        mConfirmBtn.setText(textId);
    }

    public void setPositiveButton(String text, int color) {
        mConfirmBtn.setText(text);
        mConfirmBtn.setTextColor(color);
    }

    public void setPositiveButton(int textId, int color) {
        mConfirmBtn.setText(textId);
        mConfirmBtn.setTextColor(color);
    }
}
