/*
 * Shows a preset dialog with a text entry and left, middle and right buttons that all report to a
 * single DialogItemListener. Each report carries the clicked view and the entry's current text,
 * and the listener tells the buttons apart by the view. onCreate sets the layout, binds the
 * annotated fields and then fills in texts, so initView depends on binding having run first.
 * Tapping the cancel frame only dismisses the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class PresetPositionDialog extends CommonDialog {

    /**
     * Public, unlike the other bound views, so code outside the dialog can read or change the
     * entry directly.
     */
    @BindView(R2.id.dialog_control_edit)
    public EditText mControlEdt;

    @BindView(R2.id.dialog_cancel_fl)
    FrameLayout mCancelFl;
    @BindView(R2.id.dialog_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.dialog_left_btn)
    Button mLeftBtn;
    @BindView(R2.id.dialog_middle_btn)
    Button mMiddleBtn;
    @BindView(R2.id.dialog_right_btn)
    Button mRightBtn;
    @BindView(R2.id.dialog_control_tv)
    TextView mControlTv;

    /**
     * Null until setDialogItemListener is called; the button clicks are ignored while it is null.
     */
    private DialogItemListener mListener;

    private Context mContext;

    public PresetPositionDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_preset_position_layout);
        // Binding must follow setContentView because it searches the inflated layout, and it must
        // precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Preset_setting));
        mLeftBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Clear));
        mRightBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_transfer));
        mMiddleBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_setting));
        mControlTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_enterpreset));
        mControlEdt.setHintTextColor(mContext.getResources().getColor(R.color.src_text_c4));
        // The hint shows a 0 to 255 range, but the text is passed on exactly as typed, so any
        // range or number check falls to the listener.
        mControlEdt.setHint("0 ~ 255");
        // TYPE_CLASS_PHONE brings up a dial-pad keyboard that also accepts characters such as +
        // and #, so the string given to the listener may not parse as a number.
        mControlEdt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @OnClick(R2.id.dialog_cancel_fl)
    void onClickCancelFl(View view) {
        dismiss();
    }

    /**
     * The three button handlers are identical; only the view argument lets the listener know which
     * button was pressed, and the text may be empty.
     */
    @OnClick(R2.id.dialog_left_btn)
    void onClickLeftBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(R2.id.dialog_right_btn)
    void onClickRightBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(R2.id.dialog_middle_btn)
    void onClickMiddleBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the button callbacks.
     */
    public void setDialogItemListener(DialogItemListener listener) {
        mListener = listener;
    }

    public interface DialogItemListener {
        void onClickDialogItem(View view, String text);
    }

}
