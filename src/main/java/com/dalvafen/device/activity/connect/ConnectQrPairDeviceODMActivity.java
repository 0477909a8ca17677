/*
 * Drives the connection screen for pairing a device by QR code, reacting to callbacks from the
 * shared device-setup task flow and mainly handling the SEARCH_DEVICE_ON_SERVER_2 step itself.
 * Progress callbacks move a bar that never goes backwards. Timeout and error callbacks either show
 * a tip dialog or open a failed screen. A success result caches the user's Wi-Fi credentials and
 * routes to one of two success screens. When the activity is not in the foreground, navigation is
 * stored as a deferred task and run on the next onResume.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddLogCollector;
import com.dalvafen.device.log.collector.AddLogger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulesrc.SrcStringManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ConnectQrPairDeviceODMActivity extends BaseConnectDeviceActivity{

    private static final String TAG = ConnectQrPairDeviceODMActivity.class.getSimpleName();

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R2.id.connect_iv)
    ImageView mConnectIv;
    @BindView(R2.id.progress_connect)
    ProgressBar mProgressConnect;
    @BindView(R2.id.tv_connect_desc)
    TextView mTvConnectDesc;
    @BindView(R2.id.tv_connect_time)
    TextView mTvConnectTime;
    /**
     * Set once the server search has been given up (timeout or error code 3803); afterwards
     * onTaskChanged stops passing that step's results to the base class.
     */
    private boolean mExecFailed ;
    /**
     * Highest progress seen so far, kept equal to or above the bar's value unless a -1 reset sets
     * it to 0; onTaskTimeout compares it with the task manager's progress.
     */
    private volatile int mCurrentProgress;

    /**
     * One-shot guard so the failed screen is opened at most once, however many failure callbacks
     * arrive.
     */
    private volatile boolean mTurnToFailedPage;

    /**
     * True between onResume and onPause; navigation checks it to decide whether to act now or
     * defer.
     */
    private boolean mFocused;

    /**
     * Navigation saved while the screen was paused, run and cleared in onResume; a later deferral
     * replaces an earlier one that has not run yet.
     */
    private ConnectQrPairDeviceActivity.DelayTask mDelayTask;

    private CommonTipDialog mMonopolizeDialog;
    //退出对话框
    private CommonTipDialog mExitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_qr_pair_odm;
    }

    @Override
    protected void initView() {
        super.initView();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_device));
        mTvConnectDesc.setText(SrcStringManager.SRC_adddevice_connecting_device);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // Runs the pending navigation only once, then drops it so a later resume does not repeat
        // it.
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing showing dialogs here keeps them from outliving the activity's window.
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        if (mMonopolizeDialog != null) {
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }
    }

    /**
     * Returns -1 when the bar was changed or reset, or the bar's current value when the update was
     * ignored. Example: bar at 40, progress 60 sets the bar and text to 60% and returns -1;
     * progress 30 leaves the bar, raises mCurrentProgress to 40 and returns 40; progress -1 resets
     * to 0% and returns -1.
     */
    @Override
    protected int handleProgressChanged(int progress) {
        //小于等于当前进度时不更新并返回当前进度，大于时更新进度条
        int maxProgress = mProgressConnect.getProgress();
        mCurrentProgress = progress;
        int viewProgress = -1;
        if (progress == -1) {
            mProgressConnect.setProgress(0);
            mTvConnectTime.setText("0%");
            mCurrentProgress = 0;
        } else if (progress > maxProgress) {
            mProgressConnect.setProgress(progress);
            mTvConnectTime.setText(progress + "%");
        } else {
            mCurrentProgress = maxProgress;
            viewProgress = maxProgress;
        }
        return viewProgress;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // The server search step gets three positional objects: access token, setup info and the
        // long 5000; every other step uses the base class's parameters.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER_2) {
            param.objects = new Object[3];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = 5000L;
        } else {
            super.getTaskParam(tag, param);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long retryTime) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER_2) {
            // Once the screen is going away, the queued tasks are cleared and the timeout is
            // reported as handled, so nothing navigates from a dead activity.
            if (isFinishing()|| isDestroyed()){
                if (mTaskManager != null) {
                    mTaskManager.clearTask();
                }
                return true;
            }

            // Gives up only when the shown progress has caught up with the task manager's
            // progress; otherwise it returns false and leaves the timeout to the caller.
            if (mCurrentProgress >= mTaskManager.getProgress()){
                mTaskManager.clearTask();
                goToFailedPage(tag,true);
                mExecFailed = true;
                return true;
            }else {
                return false;
            }
        }else {
            return super.onTaskTimeout(tag, object, retryTime);
        }
    }


    @Override
    public void onTaskError(DeviceSetupTag tag, Object extra) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER_2){
            if (isFinishing()||isDestroyed()){
                return;
            }
            try{
                // A non-integer extra makes the cast throw; the catch then falls through to the
                // failed screen. Only the integer 3803 stops the tasks and timer and shows the tip
                // dialog instead.
                if ((extra != null && ((int)extra) == 3803)){
                    mTaskManager.clearTask();
                    mExecFailed = true;
                    stopTimer();
                    showDeviceMonopolizeTip();
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            goToFailedPage(tag,false);
        }else {
            super.onTaskError(tag, extra);
        }
    }


    @Override
    public void onTaskChanged(DeviceSetupTag task, Object object, boolean bPublic) {
        if (task == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER_2){
            // The step's result replaces the stored setup info, so later screens receive the
            // server's version.
            if (object != null){
                mSetupInfo = (DeviceSetupInfo) object;
            }
            // After the step has been given up, a late result is not passed to the base class, so
            // the flow cannot move on past a failure.
            if (mExecFailed){
                return;
            }
            mExecFailed = false;
        }
        super.onTaskChanged(task, object, bPublic);
    }

    @Override
    protected final void goToSuccessPage() {
        // The exit prompt is closed first so it does not stay over the success screen.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        cacheWiFiInfo();
        // While paused, the screen switch waits for onResume; the base class's success handling
        // below runs right away in both cases.
        if (!mFocused) {
            mDelayTask = new ConnectQrPairDeviceActivity.DelayTask() {
                @Override
                public void doTask() {
                    goToSuccessExactPage();
                }
            };
        } else {
            goToSuccessExactPage();
        }

        super.goToSuccessPage();
    }

    private void goToSuccessExactPage(){
        // Both branches clear the private info before putting the setup info into the next
        // screen's extras. Only the isShowFengKang branch finishes this activity.
        if (JAODMManager.mJAODMManager.getJaMe().isShowFengKang()){
            mSetupInfo.setPrivateInfo(null);
            Intent intent = new Intent(this, AddQrPairDeviceSuccessFengKangActivity.class);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            intent.putExtra("bundle_local_mode", false);
            startActivity(intent);
            finish();
        }else {
            mSetupInfo.setPrivateInfo(null);
            Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity")
                    .with("bundle_device_setup_info", mSetupInfo)
                    .with("bundle_local_mode", false)
                    .go(this);
        }
    }

    private void cacheWiFiInfo() {
        // Temporary setups and entries with an empty SSID or password are not cached.
        if (!mSetupInfo.isTemp()) {
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String pwd = mSetupInfo.getUserWifi().getPassword();
            if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd)) {
                SettingSharePreferencesManager setting =
                        new SettingSharePreferencesManager(this, "setting");
                String wifiMapStr = setting.getCacheUseWifiMap();
                Map<String, String> wifiMap = null;
                // The cache is one JSON object in the "setting" preferences mapping SSID to
                // password; an empty or null-parsed value starts a new map, and an existing SSID
                // has its password replaced.
                if (!TextUtils.isEmpty(wifiMapStr)) {
                    wifiMap = JAGson.getInstance().fromJson(wifiMapStr,
                            new TypeToken<Map<String, String>>() {}.getType());
                }
                if (wifiMap == null) {
                    wifiMap = new HashMap<String, String>();
                }
                wifiMap.put(ssid, pwd);
                setting.setCacheUseWifiMap(JAGson.getInstance().toJson(wifiMap));
            }
        }
    }

    @Override
    protected final void goToFailedPage(DeviceSetupTag task, boolean timeout) {
        // The exit prompt is closed even on repeated calls that the guard below turns away.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        if (mTurnToFailedPage) {
            return;
        }
        mTurnToFailedPage = true;
        super.goToFailedPage(task,timeout);
        // Same foreground rule as the success path: opens the failed screen with request code 128
        // now, or defers it to onResume, after clearing the private info.
        if (!mFocused) {
            mDelayTask = new ConnectQrPairDeviceActivity.DelayTask() {
                @Override
                public void doTask() {
                    mSetupInfo.setPrivateInfo(null);
                    Intent intent = new Intent(ConnectQrPairDeviceODMActivity.this, AddDeviceFailedV2Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivityForResult(intent, 128);
                }
            };
        } else {
            mSetupInfo.setPrivateInfo(null);
            Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivityForResult(intent, 128);
        }
    }

    @Override
    protected void showExitDialog() {
        // The dialog is built once and reused; later calls only show it again. Confirm returns to
        // the first activity; cancel and dismiss do nothing.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_connect_quit_prompt);
            mExitDialog.setContentMargins(15, 55, 15, 56);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mExitDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    backToFirstActivity(false);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean clickConfirm) {
                }
            });
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected void recordLogAndUpload(int errorCode) {
        // A zero code goes to the base class. Any other code, when setup info exists, fills an
        // AddLogger with the device id, addType and a JSON array of [errorCode, cost time];
        // exceptions are swallowed.
        if (errorCode == 0){
            super.recordLogAndUpload(errorCode);
        }else {
            if (mSetupInfo != null){
                try{
                    JSONArray result = new JSONArray();
                    result.put(errorCode);
                    result.put(mTaskManager.getCostTime());
                    AddLogCollector addLog = new AddLogger();
                    addLog.deviceId(mSetupInfo.getEseeId());
                    addLog.type(addType);
                    addLog.result(result);
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * One-method callback holding navigation to run later.
     */
    public interface DelayTask{
        void doTask();
    }

    private void showDeviceMonopolizeTip(){
        // The dialog is built and styled only on first use, and it hides its cancel button. The
        // listener is set again on every call.
        if (mMonopolizeDialog == null) {
            mMonopolizeDialog = new CommonTipDialog(this);
            mMonopolizeDialog.show();
            mMonopolizeDialog.hideCancelBtn();
            mMonopolizeDialog.setContentMargins(-1, 15, -1, -1);
            mMonopolizeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mMonopolizeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMonopolizeDialog.mTitleTv.setTextSize(17);
            mMonopolizeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mMonopolizeDialog.setTitleTopMargin(30);
            mMonopolizeDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_device_tied_to_another_acount);
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_contact_owner);
        }
        mMonopolizeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mMonopolizeDialog.isShowing()){
                    mMonopolizeDialog.dismiss();
                }
                // Confirm opens the main activity with "from" = 10 and FLAG_ACTIVITY_CLEAR_TOP, so
                // activities above an existing main activity are cleared.
                Router.build("com.bravora.modulemain.activity.MainActivity")
                        .with("from", 10)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .go(ConnectQrPairDeviceODMActivity.this);
            }

            @Override
            public void cancel(View view) {
                if (mMonopolizeDialog.isShowing()){
                    mMonopolizeDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean clickConfirm) {
                if (mMonopolizeDialog.isShowing()){
                    mMonopolizeDialog.dismiss();
                }
            }
        });
        if (!mMonopolizeDialog.isShowing()) {
            mMonopolizeDialog.show();
        }
    }
}
