/*
 * A tip dialog variant whose layout has a check row; each tap on the row switches its icon between
 * caller-given checked and unchecked images. Its layout id is supplied through getLayoutId, and
 * the check views are bound after super.onCreate. setChecked and setCheckMargins act only once the
 * views exist. Calls made before onCreate are dropped, and with them the state they would have
 * stored.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * Description: 自带复选框的Dialog
 */
public class CommonCheckDialog extends CommonTipDialog {
    private static final String TAG = "CommonCheckDialog";

    private LinearLayout mCheckLl;

    private ImageView mCheckIv;
    // 选择文字TextView
    public TextView mCheckTv;
    private boolean mIsChecked;
    private int mCheckedResource;
    private int mUncheckedResource;

    public CommonCheckDialog(Context context) {
        super(context);
    }

    public CommonCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        // Overrides the parent's layout id with one that contains the check row ids bound in
        // initView.
        return R.layout.common_check_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mCheckLl = findViewById(R.id.check_ll);
        mCheckIv = findViewById(R.id.check_iv);
        mCheckTv = findViewById(R.id.check_tv);

        mCheckLl.setOnClickListener(v -> {
            try {
                mIsChecked = !mIsChecked;
                mCheckIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 设置选择框距离Dialog边缘距离
     */
    public void setCheckMargins(float start, float end, float bottom) {
        // Values are in dp and converted to pixels; a negative value leaves that margin unchanged,
        // so (16, -1, 8) sets only start and bottom.
        if (null != mCheckLl) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCheckLl.getLayoutParams();
            if (layoutParams != null) {
                if (start >=0) {
                    layoutParams.setMarginStart((int) DisplayUtil.dip2px(getContext(), start));
                }

                if (end >=0) {
                    layoutParams.setMarginEnd((int) DisplayUtil.dip2px(getContext(), end));
                }

                if (bottom >= 0) {
                    layoutParams.bottomMargin = (int) DisplayUtil.dip2px(getContext(), bottom);
                }

                // Setting the params again makes the view pick up the new margins.
                mCheckLl.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置CheckView选中状态
     */
    public void setChecked(boolean checked, int checkedRes, int uncheckedRes) {
        // Unlike CheckAlertDialog, nothing is stored while the icon view is null, so call this
        // after the dialog has been created.
        if (null != mCheckIv) {
            mIsChecked = checked;
            mCheckedResource = checkedRes;
            mUncheckedResource = uncheckedRes;
            mCheckIv.setImageResource(checked ? checkedRes : uncheckedRes);
        }

    }

    /**
     * 获取复选框的选中状态
     */
    public boolean getChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        if (null != mCheckIv) {
            mIsChecked = checked;
            mCheckIv.setImageResource(checked ? mCheckedResource : mUncheckedResource);
        }
    }
}
