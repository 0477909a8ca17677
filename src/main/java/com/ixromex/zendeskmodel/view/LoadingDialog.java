package com.ixromex.zendeskmodel.view;

import android.content.Context;

import com.dalvafen.modulelogin.dialog.LoginLoadingDialog;

/**
 * The help screens' loading dialog: the app's loading dialog.
 */
public class LoadingDialog extends LoginLoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
