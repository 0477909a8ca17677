/*
 * Modal loading indicator for the login module that shows a fixed layout in its own style; touches
 * outside do not dismiss it, and the dialog's default back-key cancel is left unchanged.
 */
package com.dalvafen.modulelogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelogin.R;

public class LoginLoadingDialog extends Dialog {


    public LoginLoadingDialog(@NonNull Context context) {
        super(context, R.style.login_loading_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
