/*
 * Drives a LAN search-and-add screen that lists discovered devices and moves the chosen one to the
 * pairing-success screen. execTask starts the search and a 60-second countdown, and when the
 * countdown ends the search stops and the empty hint shows if nothing was found. Tapping a device
 * builds mSetupInfo, picks its serial prefix by model and runs mConnectTask. Connect success,
 * connect error -24 and the password dialog share mDeviceHasPwd and mPwdErrCount to decide between
 * adding at once, asking for a password and showing a retry tip. execIdAdd is the single exit that
 * opens the success screen and finishes this activity.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

public class AddLanDeviceFengKangActivity extends AddLanDeviceActivity implements DevicePwdDialog.OnClickBtnListener {

    private static final String TAG = "AddFengKangActivity";

    /**
     * Length of one search round in milliseconds, which is 60 seconds. Both the countdown label
     * and the point where the search is stopped come from this value.
     */
    private static final long MAX_COUNTDOWN_TIME = 60 * 1000L;

    /**
     * Timeout in milliseconds passed to the connect task.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;

    /**
     * Value passed to setAuthFailedCount on the connect task.
     */
    private static final int CONNECT_RETRY_COUNT = 2;

    /**
     * Milliseconds left in the current search round, updated once per timer tick.
     */
    private long mSearchCountdownTime;

    private CountDownTimer mCountDownTimer;

    @BindView(R2.id.empty_tips_tv1)
    TextView mTvTips1;

    @BindView(R2.id.empty_tips_tv2)
    TextView mTvTips2;

    @BindView(R2.id.empty_tips_tv3)
    TextView mTvTips3;

    @BindView(R2.id.searching_tips_countdown_tv)
    TextView mTvSearchCountdown;

    @BindView(R2.id.searching_tips_cl)
    ConstraintLayout mSearchingRootView;

    @BindView(R2.id.empty_tips_cl)
    ConstraintLayout mEmptyRootView;

    @BindView(R2.id.retry_btn)
    Button mBtnRetry;

    private BaseTask mConnectTask;

    private DevicePwdDialog mPwdDialog;

    /**
     * Number of -24 errors seen since this activity was created. The first error asks for a
     * password and any later one shows the re-enter tip dialog.
     */
    private int mPwdErrCount = 0;

    /**
     * Set to true on the first -24 error. After that, a successful connect adds the device
     * directly, and a confirmed password triggers a reconnect rather than an immediate add.
     */
    private boolean mDeviceHasPwd;

    private CommonTipDialog mTipDialog;

    @Override
    protected void init() {
        super.init();
        initView();
        // The connect task is created once here and reused for every tapped device. Its callbacks
        // come back to onTaskChanged and onTaskError with tag CONNECT_DEVICE_2.
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(this);
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mTvTips1.setText(SrcStringManager.SRC_addevice_no_device_found);
        mTvTips2.setText(SrcStringManager.SRC_addevice_no_device_found_tip_1);
        mTvTips3.setText(SrcStringManager.SRC_addevice_no_device_found_tip_2);
        // The retry button runs the full execTask path, so the hint views reset and the countdown
        // restarts along with the search.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execTask();
            }
        });
        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);
    }

    @Override
    public void onDeviceItemClicked(View itemView, String eseeId, Object object, boolean isExist) {
        // When isExist is false, only the "already exists" toast is shown and no connection is
        // attempted.
        if(!isExist) {
            showToast(SrcStringManager.SRC_addDevice_already_exists);
        } else {
            if (object instanceof LanDeviceInfo) {
                LanDeviceInfo info = (LanDeviceInfo) object;
                mSetupInfo = new DeviceSetupInfo();
                mSetupInfo.setEseeId(info.getEseeId());
                mSetupInfo.setChannelCount(info.getChannelCount());
                mSetupInfo.setDeviceType(info.getDeviceType());
                mSetupInfo.setDeviceId(info.getDeviceID());
                // "JA" plus the device ID is the default serial. The model checks below may
                // replace it, and the user is always "admin" with an empty password until a
                // password is entered.
                mSetupInfo.setSerialId("JA" + info.getDeviceID());
                DeviceHelper.handleMulticastData(info, mSetupInfo);
                mSetupInfo.setDeviceUser("admin");
                mSetupInfo.setDevicePassword("");
                if (info.getModel() != null) {
                    // Examples with eseeId "123": a table NVR gets "JAT123". A gateway whose
                    // deviceID is "x123" keeps "JAx123", and one whose deviceID is "abc" gets
                    // "JAG123". A gateway with an empty deviceID keeps the default. An NVR gets
                    // "JAN" plus the info's own eseeId.
                    if (info.getModel().equals(DeviceType.TABLENVR.getName())) {
                        mSetupInfo.setSerialId("JAT" + eseeId);
                    } else if (info.getModel().equals(DeviceType.GATEWAY.getName())) {
                        String deviceID = info.getDeviceID();
                        if (!TextUtils.isEmpty(deviceID)) {
                            if (deviceID.contains(eseeId)) {
                                mSetupInfo.setSerialId("JA" + info.getDeviceID());
                            } else {
                                mSetupInfo.setSerialId("JAG" + eseeId);
                            }
                        }
                    } else if (info.getModel().equals(DeviceType.NVR.getName())) {
                        mSetupInfo.setSerialId("JAN" + info.getEseeId());
                    }
                } else {
                    if (info.getDeviceID() != null) {
                        mSetupInfo.setSerialId("JA" + info.getDeviceID());
                    }
                }
                // A connect still running for an earlier tap is asked to stop before the new setup
                // info is sent, so only the latest tap drives the result callbacks.
                if (mConnectTask != null) {
                    if (mConnectTask.isRunning()) {
                        mConnectTask.requestStop();
                    }
                    showLoading();
                    mConnectTask.exec(0L, mSetupInfo, false, true);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of going through the base class key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initAnim() {
        mAnimInited = true;
        // The loading image becomes a square whose side is its current width minus 18dp. It is
        // pushed past the text view by that view's width plus 12dp and moved down by half of (text
        // height minus 18dp). For example, a 100px image with 18dp = 54px ends up 46px square.
        int textWidth = mAddDeviceTv.getHeight();
        int textHeight = mAddDeviceTv.getWidth();
        int width = mLoadingIv.getWidth();
        int margin = (int) DisplayUtil.dip2px(this,18);
        width = width - margin;
        int marginStart = (int) (textHeight + DisplayUtil.dip2px(this,12));
        int marginTop = (textWidth - margin) / 2;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        layoutParams.setMarginStart(marginStart);
        layoutParams.topMargin = marginTop;
        mLoadingIv.setLayoutParams(layoutParams);
        mLoadingIv.clearColorFilter();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean isRetry) {
        super.onTaskChanged(tag, object, isRetry);
        if(tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // A search result hides the "searching" countdown hint, because the list now shows at
            // least one device.
            if(mSearchingRootView.getVisibility() == View.VISIBLE) {
                mSearchingRootView.setVisibility(View.GONE);
            }
        } else if (tag == DeviceSetupTag.CONNECT_DEVICE_2) {
            // After a connect succeeds, a device already known to need a password is added at
            // once. Otherwise the password dialog opens so the user can confirm.
            if (mDeviceHasPwd) {
                execIdAdd();
            } else {
                showPwdDialog();
            }
        }
    }

    @Override
    protected void execTask() {
        // The searching hint only appears when the list is empty. The empty hint is hidden and the
        // countdown restarts before the base class starts the search.
        if(mAdapter.isEmpty()) {
            mSearchingRootView.setVisibility(View.VISIBLE);
        }
        mEmptyRootView.setVisibility(View.GONE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);
        startCountdown();
        super.execTask();
    }

    @Override
    protected void onTaskFinish() {
        execIdAdd();
    }

    private void setSearchCountdownTime(long countdownTime) {
        mSearchCountdownTime = countdownTime;
        // The label only updates while the searching hint is visible and the activity is alive.
        // Integer division truncates, so 59500 ms shows as "59s".
        if( mSearchCountdownTime >= 0 && mSearchingRootView.getVisibility() == View.VISIBLE && !isFinishing()) {
            mTvSearchCountdown.setText( (mSearchCountdownTime / 1000L) + "s");
        }
    }

    private void startCountdown() {
        setSearchCountdownTime(MAX_COUNTDOWN_TIME);
        // The timer is built once and restarted on each call. start() begins a fresh 60-second
        // run, ticking every second.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setSearchCountdownTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // onFinish ends the round: it stops the search, hides the spinner and shows
                    // the "search ends" text. The empty hint replaces the searching hint only when
                    // no device was found.
                    if (isFinishing()) {
                        return;
                    }
                    stopTask();
                    mLoadingIv.setVisibility(View.GONE);
                    mAddDeviceTv.setText(SrcStringManager.SRC_addevice_Search_ends);
                    if (mAdapter.isEmpty()) {
                        mSearchingRootView.setVisibility(View.GONE);
                        mEmptyRootView.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        mCountDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is only cancelled when the activity is leaving. A plain stop, such as
        // going to the background, lets it keep running.
        if(isFinishing()) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The connect task is released, both dialogs are dismissed and the timer is cancelled. The
        // fields are then nulled so that later callbacks see no task or dialog.
        super.onDestroy();

        if (mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }

        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        super.onTaskError(tag, object);
        dismissLoading();
        // The error object is cast to int, so it must be an Integer. Any code other than -24 only
        // hides the loading indicator.
        int errorCode = (int) object;
        switch (errorCode) {
            // authentication failed
            case -24:
                // The first -24 marks the device as having a password and asks for it. The second
                // and any later -24 show the re-enter tip instead.
                mPwdErrCount++;
                if (mPwdErrCount == 1) {
                    mDeviceHasPwd = true;
                    showPwdDialog();
                } else {
                    showPwdErrorDialog();
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused. Its subtitle and cancel button are set after show()
     * on every call.
     */
    private void showPwdDialog() {
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(AddLanDeviceFengKangActivity.this);
            mPwdDialog.setOnClickBtnListener(this);
        }
        mPwdDialog.show();
        mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
        mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
        mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
        mPwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdDialog.dismiss();
            }
        });
    }

    private void showPwdErrorDialog() {
        // The tip dialog is configured only when it is first created. Later calls just show it
        // again if it is hidden. Confirm reopens the password dialog, and any dismissal hides the
        // loading indicator.
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();
            mTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_re_enter_password);
            mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTipDialog.setContentMargins(15, 55, 15, 56);
            mTipDialog.setCancelable(false);
            mTipDialog.setCanceledOnTouchOutside(false);
            mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    showPwdDialog();
                }

                @Override
                public void cancel(View view) {
                    mTipDialog.dismiss();
                }

                @Override
                public void dismiss(boolean isConfirmed) {
                    dismissLoading();
                }
            });
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    @Override
    public void OnClickConfirm(String user, String pwd) {
        // The entered password is stored in mSetupInfo. With no earlier auth failure, the device
        // is added without reconnecting. Otherwise any running connect is stopped and a new one
        // starts with the new password, whose result comes back through onTaskChanged or
        // onTaskError.
        if (mSetupInfo != null) {
            mSetupInfo.setDevicePassword(pwd);
            if (!mDeviceHasPwd) {
                execIdAdd();
            } else {
                showLoading(false);
                if (mConnectTask != null) {
                    if (mConnectTask.isRunning()) {
                        mConnectTask.requestStop();
                    }
                    mConnectTask.exec(0L, mSetupInfo, false, true);
                }
            }
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long timeOutTime) {
        return super.onTaskTimeout(tag, object, timeOutTime);
    }

    private void execIdAdd() {
        // The setup type is set to ID before the success screen opens. mSetupInfo is passed in the
        // intent with local mode set to false, and this activity finishes so that back does not
        // return here.
        initTask(DeviceSetupType.ID);
        dismissLoading();
        Intent intent = new Intent(AddLanDeviceFengKangActivity.this, AddQrPairDeviceSuccessFengKangActivity.class);
        intent.putExtra("bundle_device_setup_info", mSetupInfo);
        intent.putExtra("bundle_local_mode", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean onBackClicked() {
        return false;
    }

    @Override
    protected boolean onResumeRefresh() {
        return false;
    }
}
