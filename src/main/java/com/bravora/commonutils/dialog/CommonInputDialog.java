/*
 * Input dialog with a title, one text field and cancel and confirm buttons, built from its layout
 * in onCreate. Confirm passes the typed text to the listener, or the field's hint when nothing was
 * typed. Cancel calls onCancel, and either click then dismisses. The visibility and margin setters
 * act on views that onCreate finds, so before creation they leave everything unchanged.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class CommonInputDialog extends CommonDialog implements View.OnClickListener {

    private static final String TAG = "CommonInputDialog";

    /**
     * These public views stay null until onCreate has run.
     */
    public TextView mTitleTv;
    public TextView mCancelBtn;
    public TextView mConfirmBtn;
    public EditText mInputEt;
    public View mDivider;

    private OnClickListener mClickListener;

    public CommonInputDialog(@NonNull Context context) {
        super(context);
    }

    public CommonInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // dismiss is outside this check, so a click closes the dialog even when no listener is
        // set.
        if (mClickListener != null) {
            int viewId = v.getId();
            if (viewId == POSITIVE_ID) {
                String text = mInputEt.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    // An empty field confirms the hint, which makes the hint the default value.
                    // The hint must be set, because getHint returns null when it is not.
                    text = mInputEt.getHint().toString();
                }
                mClickListener.onComplete(text);
            } else if (viewId == NEGATIVE_ID) {
                mClickListener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_input_dialog_layout);
        initView();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mInputEt = findViewById(R.id.input_et);
        mCancelBtn = findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
        mDivider = findViewById(R.id.dialog_divider);
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        checkRTL();
    }

    private void checkRTL(){
        // Layout direction 1 is right-to-left. The two buttons then exchange backgrounds, so the
        // drawables follow the mirrored button order.
        if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            Drawable background = mCancelBtn.getBackground();
            mCancelBtn.setBackground(mConfirmBtn.getBackground());
            mConfirmBtn.setBackground(background);
        }
    }

    /**
     * With cancel gone, confirm gets the single-button drawable in place of the right-side one
     * that showCancelBtn assigns.
     */
    public void hideCancelBtn() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (mConfirmBtn != null) {
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15);
        }
    }

    public void showCancelBtn() {
        if (mDivider != null) {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        if (mConfirmBtn != null) {
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15_right);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setBackgroundResource(R.drawable.common_selector_corner_15_left);
        }

        // The backgrounds were just reset to the left-to-right pairing, so the swap must be
        // applied again for right-to-left locales.
        checkRTL();
    }

    /**
     * 设置标题TV顶部的margin
     * @param topMarginDp
     */
    public void setTitleTopMargin(float topMarginDp) {
        if (mTitleTv == null || mTitleTv.getVisibility() == View.GONE) {
            return;
        }

        // The cast requires that the title's parent gives it margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        if (layoutParams != null) {
            // A negative value keeps the current top margin, but the params are still reapplied.
            if (topMarginDp >= 0) {
                layoutParams.topMargin = (int) DisplayUtil.dip2px(getContext(), topMarginDp);
            }

            mTitleTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * This replaces any earlier listener. With null, clicks only dismiss the dialog.
     */
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public interface OnClickListener {

        /**
         * 输入完成时调用
         * @param value 输入的内容
         */
        void onComplete(String value);

        void onCancel();

    }

}
