/*
 * Extends AddLanDeviceActivity with a 60-second countdown, a searching panel, an empty-result
 * panel with a retry button, and page-time logging. execTask shows the searching panel when the
 * list is empty, starts the countdown and then runs the parent's list-then-scan flow. The first
 * SEARCH_DEVICE_2 result hides the panel and records how long the search took. When the timer
 * finishes, the search stops, and the empty panel appears if nothing was found. Tapping a device
 * fills mSetupInfo and picks the next screen from three checks: whether it is the only device,
 * whether the phone is connected to an IPC, and the ODM isShowFengKang flag.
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

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivityV2;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddLanDeviceActivityV2 extends AddLanDeviceActivity {

    private static final String TAG = "AddLanDeviceActivityV2";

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
    Button          mBtnRetry;

    /**
     * 60,000 ms. This is both the countdown length and the first value shown ("60s").
     */
    private static final long MAX_COUNTDOWN_TIME = 1000 * 60L;

    /**
     * Created on the first startCountdown call and restarted on later calls. It is cancelled in
     * onStop when finishing and again in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private long           mSearchCountdownTime;
    /**
     * Set on resume and on retry; the start point for the duration recordSearchTime logs.
     */
    private long mStartSearchTime;
    /**
     * Set by recordSearchTime. It stays zero until a search first ends, and recordEmptyTime treats
     * zero as "nothing to log".
     */
    private long mEndSearchTime;
    private long mEndTime;
    private long mEndEmptyTime;
    /**
     * Becomes true when a result hides the searching panel and false when the timer ends with an
     * empty list. onPause uses it to pick which duration to log.
     */
    private boolean mIsHaveDevice = false;

    @Override
    protected void init() {
        super.init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the search clock.
        mStartSearchTime = System.currentTimeMillis();
    }

    @Override
    protected boolean onBackClicked() {
        return false;
    }

    @Override
    protected boolean onResumeRefresh() {
        return false;
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));

        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);

        mTvTips1.setText(SrcStringManager.SRC_addevice_no_device_found);
        mTvTips2.setText(SrcStringManager.SRC_addevice_no_device_found_tip_1);
        mTvTips3.setText(SrcStringManager.SRC_addevice_no_device_found_tip_2);

        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first logs the time spent on the empty page, then restarts the clock
                // before searching again.
                recordEmptyTime();
                mStartSearchTime = System.currentTimeMillis();
                execTask();
            }
        });

        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);
    }

    @Override
    public void onDeviceItemClicked(View adapter, String ee_id, Object device, boolean checkable) {
        // An unchecked item is one the parent disabled because its EseeId is already in the
        // account. It only shows a toast.
        if (!checkable) {//isEnable为false
            showToast(SrcStringManager.SRC_addDevice_already_exists);//"已存在"
            return;
        }

        if (device instanceof LanDeviceInfo) {
            LanDeviceInfo info = (LanDeviceInfo) device;
            // Replaces the inherited mSetupInfo on every tap.
            mSetupInfo = new DeviceSetupInfo();
            mSetupInfo.setEseeId(info.getEseeId());
            mSetupInfo.setChannelCount(info.getChannelCount());
            mSetupInfo.setDeviceType(info.getDeviceType());
            mSetupInfo.setDeviceId(info.getDeviceID());
            // Starts from a default "JA" plus deviceID serial. The model rules further down can
            // replace it.
            mSetupInfo.setSerialId("JA" + info.getDeviceID());
            DeviceHelper.handleMulticastData(info, mSetupInfo);
            // Fixed user "admin" and an empty password.
            mSetupInfo.setDeviceUser("admin");
            mSetupInfo.setDevicePassword("");
            // Shortcut taken only when the list holds exactly one item and DeviceTool reports an
            // IPC connection. With the FengKang flag it opens the success screen in local mode
            // with CLEAR_TOP. Otherwise it opens the preview unless the serial starts with "JAB";
            // a "JAB" serial falls through to the normal flow. The serial checked here is the one
            // set before the model rules run.
            if (mAdapter.getItemCount() == 1 && DeviceTool.isConnectOnIPC(this)) {
                String serialId = mSetupInfo.getSerialId();
                if (JAODMManager.mJAODMManager.getJaMe().isShowFengKang()) {
                    Intent intent = new Intent(this, AddQrPairDeviceSuccessFengKangActivity.class);
                    intent.putExtra("bundle_device_setup_info", mSetupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                } else {
                    if (TextUtils.isEmpty(serialId) || !serialId.startsWith("JAB")) {
                        Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
                        intent.putExtra("bundle_device_setup_info", mSetupInfo);
                        startActivity(intent);
                        return;
                    }
                }
            }
            // Same model-based serial rules as the parent: for example, TABLENVR with ee_id "5001"
            // gives "JAT5001", and a GATEWAY whose deviceID lacks ee_id gives "JAG5001".
            if (info.getModel() != null) {
                if (info.getModel().equals(DeviceType.TABLENVR.getName())) {
                    mSetupInfo.setSerialId("JAT" + ee_id);
                } else if (info.getModel().equals(DeviceType.GATEWAY.getName())) {
                    String deviceID = info.getDeviceID();
                    if (!TextUtils.isEmpty(deviceID)) {
                        if (deviceID.contains(ee_id)) {
                            mSetupInfo.setSerialId("JA" + info.getDeviceID());
                        } else {
                            mSetupInfo.setSerialId("JAG" + ee_id);
                        }
                    }
                } else if (info.getModel().equals(DeviceType.NVR.getName())) {
                    mSetupInfo.setSerialId("JAN" + info.getEseeId());
                }
            } else if (info.getDeviceID() != null) {
                mSetupInfo.setSerialId("JA" + info.getDeviceID());
            }
            // Normal flow: with the FengKang flag, go to the success screen with local mode false;
            // otherwise send a one-item list to AddLanDevicesActivityV2.
            if (JAODMManager.mJAODMManager.getJaMe().isShowFengKang()) {
                Intent intent = new Intent(this, AddQrPairDeviceSuccessFengKangActivity.class);
                intent.putExtra("bundle_device_setup_info", mSetupInfo);
                intent.putExtra("bundle_local_mode", false);
                startActivity(intent);
            } else {
                List<DeviceSetupInfo> temp = new ArrayList<>();
                temp.add(mSetupInfo);
                Intent intent = new Intent(this, AddLanDevicesActivityV2.class);
                intent.putExtra("intent_devices_info", (ArrayList) temp);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always finishes the activity directly instead of passing the event to
            // the parent.
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initAnim() {
        // Sizes the loading icon from measured view sizes, so it needs laid-out views. Example at
        // 3 px per dp (18dp = 54, 12dp = 36), with a title of 200×60 and an icon 90 wide: size =
        // 90−54 = 36, marginStart = 200+36 = 236, topMargin = (60−54)/2 = 3.
        mAnimInited = true;
        int titleHeight = mAddDeviceTv.getHeight();
        int titleWidth = mAddDeviceTv.getWidth();
        int loadingIvWidth = mLoadingIv.getWidth();
        int loadingIvSize = loadingIvWidth - (int) DisplayUtil.dip2px(this, 18);
        int marginStart = (int) (titleWidth + DisplayUtil.dip2px(this, 12));
        int topMargin = (titleHeight - (int) DisplayUtil.dip2px(this, 18)) / 2;
        FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        loadingLayoutParams.width = loadingIvSize;
        loadingLayoutParams.height = loadingIvSize;
        loadingLayoutParams.setMarginStart(marginStart);
        loadingLayoutParams.topMargin = topMargin;
        mLoadingIv.setLayoutParams(loadingLayoutParams);
        // Removes any tint, so the icon is drawn in its own colours.
        mLoadingIv.clearColorFilter();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean success) {
        // The parent runs first, so the device is already added (or disabled) before the panel
        // logic below.
        super.onTaskChanged(tag, result, success);
        switch (tag) {
            case SEARCH_DEVICE_2:
                // Only the first result while the panel is visible hides it and logs. Later
                // results find it GONE and skip the logging.
                if (mSearchingRootView.getVisibility() == View.VISIBLE) {
                    mSearchingRootView.setVisibility(View.GONE);
                    recordSearchTime();
                    mIsHaveDevice = true;
                }
                break;
        }
    }

    @Override
    protected void execTask() {
        // The searching panel appears only when the list is empty; existing results stay on
        // screen.
        if (mAdapter.isEmpty()) {
            mSearchingRootView.setVisibility(View.VISIBLE);
        }
        mEmptyRootView.setVisibility(View.GONE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);

        // The countdown starts before super.execTask, which begins with the list request, so the
        // 60 s covers both the list fetch and the scan.
        startCountdown();

        super.execTask();
    }

    @Override
    protected void onTaskFinish() {
        super.onTaskFinish();
    }

    /**
     * 更新文本倒计数
     *
     * @param countdownTime
     */
    private void setSearchCountdownTime(long countdownTime) {
        // Stored even when the text is not updated.
        mSearchCountdownTime = countdownTime;

        // Negative times, or a hidden panel, leave the text as it is. Integer division shows whole
        // seconds: 59,400 ms becomes "59s".
        if (mSearchCountdownTime < 0 || mSearchingRootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isFinishing()) {
            mTvSearchCountdown.setText((mSearchCountdownTime / 1000) + "s");
        }
    }

    private void startCountdown() {
        setSearchCountdownTime(MAX_COUNTDOWN_TIME);
        // The timer is built once. Each later start() runs it again from the full 60 s.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setSearchCountdownTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Does nothing once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }

                    // Stops both the list request and the parent's work, hides the spinner and
                    // shows the search-ended label.
                    stopTask();
                    mLoadingIv.setVisibility(View.GONE);
                    mAddDeviceTv.setText(SrcStringManager.SRC_addevice_Search_ends);

                    // The empty panel replaces the searching panel only when no device was found;
                    // otherwise the list stays.
                    if (mAdapter.isEmpty()) {
                        mSearchingRootView.setVisibility(View.GONE);
                        mEmptyRootView.setVisibility(View.VISIBLE);
                        recordSearchTime();
                        mIsHaveDevice = false;
                    }
                }
            };
        }
        mCountDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only when finishing. If the activity is merely in the background, the timer
        // keeps running.
        if (isFinishing()) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Cleared so a later startCountdown would build a new timer.
        mCountDownTimer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the time spent on the results list (key "4060") or on the empty page (key "4040"),
        // depending on how the last search ended.
        if (mIsHaveDevice) {
            recordHaveDeviceTime();
        } else {
            recordEmptyTime();
        }
    }

    private void recordHaveDeviceTime() {
        mEndTime = System.currentTimeMillis();
        // Whole seconds since the search ended; for example, 125,900 ms logs 125.
        long duration = (mEndTime - mEndSearchTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("4060", duration);
    }

    private void recordEmptyTime() {
        // Zero means no search has ended yet, so nothing is logged.
        if (mEndSearchTime == 0) {
            return;
        }
        mEndEmptyTime = System.currentTimeMillis();
        long duration = (mEndEmptyTime - mEndSearchTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("4040", duration);
    }

    private void recordSearchTime() {
        mEndSearchTime = System.currentTimeMillis();
        // Whole seconds from the last resume or retry to now.
        long duration = (mEndSearchTime - mStartSearchTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("4020", duration);
    }
}
