package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.CommonDialog;

/**
 * 设置设备名称: a line about the device, the name field (the default name shows as its hint), and cancel /
 * confirm. Confirm hands the typed name, or the default when none is typed, to the listener and closes.
 */
public class SetDeviceNameDialog extends CommonDialog implements View.OnClickListener {

    public interface OnClickCommitListener {
        void OnCommit(String name);
    }

    private TextView mSubTitleTv;
    private EditText mNameEt;
    private String mDefaultName;
    private String mSubTitle;
    private OnClickCommitListener mListener;

    public SetDeviceNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_set_device_name);
        mSubTitleTv = findViewById(R.id.dialog_content_tv);
        if (mSubTitle != null) {
            mSubTitleTv.setText(mSubTitle);
        }
        mNameEt = findViewById(R.id.dialog_edit_text);
        mNameEt.setHint(mDefaultName);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm_btn && mListener != null) {
            String name = mNameEt.getText().toString().trim();
            mListener.OnCommit(TextUtils.isEmpty(name) ? mDefaultName : name);
        }
    }

    public void setOnClickCommitListener(OnClickCommitListener listener) {
        mListener = listener;
    }

    /**
     * Sets how much the screen behind the dialog is darkened (0..1).
     */
    public void setDim(float dim) {
        getWindow().setDimAmount(dim);
    }

    public void setDefaultName(String name) {
        mDefaultName = name;
        if (mNameEt != null) {
            mNameEt.setHint(name);
        }
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        if (mSubTitleTv != null) {
            mSubTitleTv.setText(subTitle);
        }
    }
}
