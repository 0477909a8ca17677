/*
 * Base activity for the login module that adds one helper to CommonActivity: leaving full-screen
 * mode and styling the status bar. Subclasses call showSystemStatus when a screen should show the
 * system bar again.
 */
package com.dalvafen.modulelogin.base.activity;

import android.graphics.Color;
import android.view.WindowManager;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.utils.StatusBarUtils;

public class BaseActivity extends CommonActivity {

    /**
     * 取消全屏并设置系统状态栏的颜色与主题
     * @param fullScreen true 时状态栏为白色并启用深色主题; false 时状态栏为黑色
     */
    protected void showSystemStatus(boolean fullScreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only the full-screen bit is cleared and every other window flag is kept; the attributes
        // must be written back for the change to apply.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (StatusBarUtils.isStatusBarEnable(this)) {
            StatusBarUtils.setRootViewFitsSystemWindows(this, true);
            //透明状态栏
            StatusBarUtils.setTranslucentStatus(this);
            //一般的手机的状态栏文字和图标都是白色的, 可适当设置颜色进行改变.
            StatusBarUtils.setStatusBarColor(this, fullScreen ? Color.WHITE : Color.BLACK);
            StatusBarUtils.setStatusBarDarkTheme(this, fullScreen);
        }
    }


}
