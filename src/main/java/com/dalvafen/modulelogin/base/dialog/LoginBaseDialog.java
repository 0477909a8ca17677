/*
 * Generic two-button alert dialog for the login module, built from a shared layout with a content
 * text and left and right buttons. The views are looked up only in onCreate, so callers show the
 * dialog first and then fill the views through the getters.
 */
package com.dalvafen.modulelogin.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelogin.R;

public class LoginBaseDialog extends Dialog {
    private TextView mContentTv;
    private Button mLeftBtn;
    private Button mRightBtn;

    public LoginBaseDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_base);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_alert_dialog);
        initView();
    }

    private void initView() {
        mContentTv = findViewById(R.id.content_dialog_tv);
        mLeftBtn = findViewById(R.id.dialog_left_btn);
        mRightBtn = findViewById(R.id.dialog_right_btn);
    }

    /**
     * 获取内容文字view
     *
     * @return 内容文字view
     */
    public TextView getContentView() {
        // This is null until onCreate has run, which happens on the first show; the same holds for
        // both button getters.
        return mContentTv;
    }

    /**
     * 获取左侧按钮
     *
     * @return 左侧按钮
     */
    public Button getLeftButton() {
        return mLeftBtn;
    }

    /**
     * 获取右侧按钮
     *
     * @return 右侧按钮
     */
    public Button getRightButton() {
        return mRightBtn;
    }
}
