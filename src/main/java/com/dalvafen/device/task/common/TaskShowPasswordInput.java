/*
 * Asks for a device password during setup and completes the task with the entered password, an
 * empty one, or a failure code. Unless input is forced, the positive button starts as a ten-second
 * countdown; letting it run out or pressing it completes with an empty password. Any other dialog
 * click stops the countdown and turns the button into a confirm that validates the typed text.
 * Invalid text ends the task unsuccessfully with a numeric code.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

public class TaskShowPasswordInput extends BaseTask implements InputAlertDialog.OnDialogClickedListener {

    /* 初次添加输入密码填空 */
    private InputAlertDialog mInputDialog;

    /* 倒计时 */
    private CountDownTimer mTimer;
    /**
     * When true there is no countdown, the button reads confirm from the start, and an empty
     * password fails.
     */
    private boolean mForceInput = false; // 强制要求输入密码

    // 任务入参
    private DeviceSetupInfo mSetupInfo;

    // true：表示执行跳过操作
    private boolean mSkipInput = true;

    public TaskShowPasswordInput(Context context, DeviceSetupTag taskTag, int taskType) {
        super(context, taskTag, taskType);
    }

    /**
     * Description 初始化倒计时模块 10s
     */
    private void initTimer() {
        if (mTimer != null) {
            return;
        }

        mTimer = new CountDownTimer(10000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    // Rounds to whole seconds. For example, 8960 ms gives 9 and picks the plural
                    // text, while about 1000 ms gives 1 and picks the singular text.
                    int currProgress = Math.round((float) millisUntilFinished / 1000);
                    String dialogButVal;
                    if (currProgress > 1) {
                        dialogButVal = mContext.getResources().getString(SrcStringManager.SRC_addDevice_setting_password_tips_plural);
                    } else {
                        dialogButVal = mContext.getResources().getString(SrcStringManager.SRC_addDevice_setting_password_tips_singular);
                    }

                    try {
                        dialogButVal = String.format(dialogButVal, currProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogButVal = currProgress + "";
                    }

                    mInputDialog.setPositiveButton(dialogButVal);
                }
            }

            @Override
            public void onFinish() {
                // Running out the countdown counts as skipping: the password is set empty and the
                // task succeeds.
                dismissInputDialog();
                mSetupInfo.setPasswordNeedToSet("");
                requestComplete(mSetupInfo, true);
            }
        };
    }

    @Override
    public void release() {
        super.release();
        dismissInputDialog();
        mInputDialog = null;
        mTimer = null;
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        if (null != args) {
            try {
                // A missing or mistyped argument throws and the exception is swallowed. If args
                // holds only the setup info, mSetupInfo is set and mForceInput stays false on a
                // new instance.
                mSetupInfo = (DeviceSetupInfo) args[0];
                mForceInput = (boolean) args[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSkipInput = !mForceInput;
        return null != mSetupInfo;
    }

    @Override
    protected void onTaskStart() {
        // 弹出提示输入的框
        if (!showInputDialog()) {
            // showInputDialog returns false if the dialog is already showing, so the timer is not
            // restarted.
            return;
        }
        if (!mForceInput) {
            initTimer();
            mTimer.start();
        }
    }

    @Override
    protected void onTaskStop() {
        // 停止定时器
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean onDialogClicked(View v) {
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (CommonDialog.POSITIVE_ID == v.getId()) {
            if (mSkipInput) {
                mSetupInfo.setPasswordNeedToSet("");
                requestComplete(mSetupInfo, true);
            } else {
                String password = checkPasswordFormat(mInputDialog.getEditText(), mForceInput);
                if (null == password) {
                    return false;
                }
                mSetupInfo.setPasswordNeedToSet(password);
                requestComplete(mSetupInfo, true);
            }
        } else {
            // A non-positive click leaves skip mode, so the next press validates the text. In
            // non-forced mode an empty entry is still accepted.
            mSkipInput = false;
            if (null != mInputDialog && mInputDialog.isShowing()) {
                mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm);
            }
        }
        return true;
    }

    /**
     * Description 密码是否满足格式
     *
     * @param devPassword 设备初始密码
     */
    private String checkPasswordFormat(String devPassword, boolean isForce) {
        // An empty password fails with -23 only when forced. Otherwise it is returned as "", which
        // the caller stores just like a skip.
        if (devPassword.length() == 0) {// 检测密码是否为空
            if (isForce) {
                requestComplete(-23, false);
                return null;
            }
        } else if (devPassword.length() > 20) {// 检测密码是否超过20位
            requestComplete(-6, false);
            return null;
        } else if (RegularUtil.isContainUnsupportedSpecialChar(devPassword)) { // 检测密码是否包含不支持的特殊字符
            requestComplete(-7, false);
            return null;
        } else if (!RegularUtil.isURLEncodeSupport(devPassword) || !RegularUtil.isDevPwdMatchCorrect(devPassword)) {// 检测密码是否符合正确格式
            requestComplete(-21, false);
            return null;
        }
        return devPassword;
    }

    /**
     * Description 设置密码提示
     */
    private boolean showInputDialog() {
        if (mInputDialog != null) {
            if (!mInputDialog.isShowing()) {
                mInputDialog.show();
                return true;
            }
        } else {
            String dialogButVal;
            if (mForceInput) {
                dialogButVal = mContext.getResources().getString(SrcStringManager.SRC_confirm);
            } else {
                dialogButVal = mContext.getResources().getString(SrcStringManager.SRC_addDevice_setting_password_tips_plural);
                try {
                    // Uses 10 to match the timer length. If formatting throws, the unformatted
                    // text is kept.
                    dialogButVal = String.format(dialogButVal, 10);
                } catch (Exception e) {
                }
            }

            mInputDialog = new InputAlertDialog(mContext);
            mInputDialog.setOnClickListener(this);
            mInputDialog.setCancelable(false);
            mInputDialog.show();
            mInputDialog.setTitle(SrcStringManager.SRC_addDevice_setting_tips_advice);
            mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);
            mInputDialog.setNegativeButtonVisibility(View.GONE);
            // Only the positive button is visible, and with cancelable off the back key does not
            // close the dialog.
            mInputDialog.setPositiveButton(dialogButVal, mContext.getResources().getColor(R.color.src_c1));
            mInputDialog.setEditMaxLine(1);
            return true;
        }
        return false;
    }

    /**
     * Description 取消密码设置提示框
     */
    private void dismissInputDialog() {
        if (null != mInputDialog && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }

}
