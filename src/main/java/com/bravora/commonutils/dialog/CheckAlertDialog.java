/*
 * An AlertDialog that also shows a check row whose icon switches between caller-given checked and
 * unchecked images on each tap. It reuses the parent's layout: super.onCreate builds the alert
 * views, then this class binds the check views from the same layout and shows the row. The checked
 * state can be set and read at any time, but the icon is only updated once the views exist.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

public class CheckAlertDialog extends AlertDialog {
    public LinearLayout checkLl;
    public ImageView checkIv;
    public TextView checkTv;

    private boolean mIsChecked;
    private int mCheckedResource;
    private int mUncheckedResource;

    public CheckAlertDialog(Context context) {
        super(context);
    }

    public CheckAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        checkLl = (LinearLayout)findViewById(R.id.dialog_check_ll);
        checkIv = (ImageView)findViewById(R.id.dialog_check_iv);
        checkTv = (TextView)findViewById(R.id.dialog_check_tv);
        // When both ids are 0, no icons were supplied through setChecked, so the layout's own icon
        // is kept.
        if (mCheckedResource != 0 || mUncheckedResource != 0) {
            checkIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
        }
        checkLl.setVisibility(View.VISIBLE);
        checkLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mIsChecked = !mIsChecked;
                    checkIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 		由外部设置当前选中的状态，并且通过参数可以传入自定义的选中和未选中的图标
     */
    public void setChecked(boolean checked, int checkedRes, int uncheckedRes) {
        // Before onCreate the values are only stored; initView applies them later.
        mIsChecked = checked;
        mCheckedResource = checkedRes;
        mUncheckedResource = uncheckedRes;
        if (checkIv != null) {
            checkIv.setImageResource(checked ? checkedRes : uncheckedRes);
        }
    }

    public boolean getChecked() {
        return mIsChecked;
    }

    /**
     * Keeps the icons given to the three-argument version, so call that one first to supply them.
     */
    public void setChecked(boolean checked) {
        mIsChecked = checked;
        if (checkIv != null) {
            checkIv.setImageResource(checked ? mCheckedResource : mUncheckedResource);
        }
    }
}
