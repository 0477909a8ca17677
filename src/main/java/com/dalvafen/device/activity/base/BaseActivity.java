package com.dalvafen.device.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.JAToast;

import java.util.Locale;

/**
 * Base of the add-device screens: title bar (back, title), toasts and a loading dialog.
 */
public class BaseActivity extends CommonActivity {

    /** The home screen, which the add-device flow returns to. */
    public static final String ROUTE_HOME = "com.bravora.modulemain.activity.MainActivity";
    /** Extra of the home screen: refresh the device list. */
    public static final String EXTRA_REFRESH_LIST = "refresh_list";

    private LoadingDialog mLoadingDialog;

    /**
     * 标题栏返回键: asks {@link #onBackClicked()} first, then closes the screen.
     */
    protected void bindBack() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back == null) {
            return;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackClicked()) {
                    finish();
                }
            }
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180F);
        }
    }

    /**
     * The title bar's back button was pressed.
     *
     * @return true when the screen handled it and stays
     */
    protected boolean onBackClicked() {
        return false;
    }

    protected void setBaseTitle(String title) {
        setTitle(title);
        View titleView = findViewById(R.id.common_title_tv);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    protected void showToast(int resId) {
        JAToast.show(this, resId);
    }

    protected void showToast(String msg) {
        JAToast.show(this, msg);
    }

    protected void showToast(int resId, int gravity) {
        JAToast.show(this, getSourceString(resId), gravity);
    }

    protected void showLoading() {
        showLoading(true);
    }

    /**
     * @param cancelable whether the user may close the loading dialog (back key)
     */
    protected void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onLoadingDismiss();
                }
            });
        }
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog closed (done or cancelled).
     */
    protected void onLoadingDismiss() {
    }

    /**
     * Leaves the add-device flow for the home screen, closing the flow's screens.
     *
     * @param refreshList whether the home screen reloads the device list
     */
    protected void backToFirstActivity(boolean refreshList) {
        Router.build(ROUTE_HOME)
                .with(EXTRA_REFRESH_LIST, refreshList)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .go(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        super.onDestroy();
    }
}
