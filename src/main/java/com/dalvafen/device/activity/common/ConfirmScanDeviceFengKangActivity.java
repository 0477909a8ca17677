/*
 * Confirms and adds one scanned device, in one of three modes chosen from the launch intent: a
 * share token, ID mode, or scan/search mode (which can also just show a result). A tap on the add
 * button, or an automatic start for ID mode with a hidden background, first fetches the device
 * list to reject duplicates. ID mode then runs the ownership check, a name or password dialog, the
 * third-party parameter task and the connect task, ending in execIdAdd. Search mode checks the
 * network and whether the phone is on the device's own Wi‑Fi, then scans the LAN or looks the
 * device up on the server. Task results come back through onTaskChanged, onTaskError and
 * onTaskTimeout, and network replies are posted through mHandler. Every screen change goes through
 * mFocused, so a jump that arrives while the screen is paused is held in mDelayTask and run on the
 * next onResume.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddLogCollector;
import com.dalvafen.device.log.collector.AddLogger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog listeners, so the name dialog reports back through OnCommit and the
 * password dialog through OnClickConfirm; both continue the same add flow that task callbacks
 * drive.
 */
public class ConfirmScanDeviceFengKangActivity extends Add2ServerActivity implements SetDeviceNameDialog.OnClickCommitListener, DevicePwdDialog.OnClickBtnListener {

    private static final String TAG = ConfirmScanDeviceFengKangActivity.class.getSimpleName();
    /**
     * Passed to the connect task as its auth-failed count, so the task itself allows two
     * authentication failures.
     */
    private static final int CONNECT_RETRY_COUNT = 2;
    /**
     * Timeout in milliseconds for both the connect task and the LAN scan task; onTaskTimeout waits
     * for twice the scan task's timeout before it gives up on SEARCH_DEVICE_1.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * A non-empty value turns the screen into a result display: the button finishes the flow, the
     * back frame is hidden and back presses are ignored.
     */
    public static final String BUNDLE_SHOW_RESULT_CONTENT = "bundle_show_result_content";
    public static final String BUNDLE_ID_DEVICE_MODE = "bundle_id_device_mode";
    public static final String BUNDLE_ADD_DEVICE_LOCAL = "bundle_add_device_local";
    public static final String BUNDLE_SHARE_DEVICE_TOKEN = "bundle_share_device_token";
    /**
     * Second share token; it is used only after the first share request succeeds, by handing it to
     * ThirdServiceManager.addShareDev.
     */
    public static final String BUNDLE_SHARE_DEVICE_TOKEN2 = "bundle_share_device_token2";
    /**
     * Read only in ID mode; when true the screen shows a mask and starts adding at once, without
     * waiting for a tap.
     */
    public static final String BUNDLE_HIDE_BACKGROUND = "bundle_hide_background";

    //相机
    @BindView(R2.id.device_iv_status)
    ImageView mDeviceIv;
    //相机id
    @BindView(R2.id.device_tv_device_id)
    TextView mDeviceIdTv;
    //注释文案1
    @BindView(R2.id.device_tv_prompt_1)
    TextView mPrompt1Tv;
    //隐藏背景时显示的遮罩
    @BindView(R2.id.device_tv_prompt_2)
    View mNothingV;
    //底部按钮
    @BindView(R2.id.device_btn_add)
    Button mAddBtn;
    @BindView(R2.id.ll_back)
    FrameLayout mBackFl;

    /**
     * True between onResume and onPause; the navigation helpers start the next screen at once only
     * while this is true.
     */
    private boolean mFocused;
    private boolean mIdMode;
    /**
     * Becomes true on the first -24 connect error; after that OnCommit asks for a password, and
     * OnClickConfirm reconnects instead of adding directly.
     */
    private boolean mDeviceHasPwd;
    private String mShowResult;
    private CommonTipDialog mTipDialog;
    private SetDeviceNameDialog mNameDialog;
    private DevicePwdDialog mPwdDialog;
    /**
     * mExecListTask below tells a device-list reply started by getDeviceList apart from other
     * GET_DEVICE_LIST replies, which go to the base class.
     */
    private BaseTask mListTask;
    private BaseTask mConnectTask;
    private boolean mExecListTask;
    /**
     * Holds at most one pending navigation; a newer assignment replaces an older one, and onResume
     * runs it once and then clears it.
     */
    private DelayTask mDelayTask;
    /**
     * Set only in getDeviceInfo for single-channel devices; on a connect timeout it picks the
     * fallback route instead of the failed page, and a successful connect clears it.
     */
    private boolean mCheckSingleDeviceStatus;
    private BaseTask mScanLanTask;
    private boolean mStatusBarColorSet;
    private String mShareToken;
    private CommonTipDialog mNetworkTipDialog;
    private CommonTipDialog mLoginDialog;
    private boolean mHideBackground;
    private BaseTask mThirdParamTask;
    /**
     * Created in initData on the thread that runs init; onDestroy sets it to null, which is why
     * every async reply checks it before posting.
     */
    private Handler mHandler;
    private DeviceWrapper mDeviceWrapper;

    /**
     * 密码错误次数
     */
    private int mPwdErrCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activty_confirm_scan_device;
    }

    @Override
    protected void init() {
        // initData must run before initView, because initView picks its layout from mShareToken,
        // mSetupInfo and mShowResult, which initData fills in.
        super.init();

        initData();
        initView();

        // ID mode with a hidden background skips the tap: the mask is shown, the status bar is
        // recoloured, and the flag lets onDestroy remove the status bar view.
        if (mIdMode && mIdMode && mHideBackground) {
            mNothingV.setVisibility(View.VISIBLE);
            StatusBarCompatUtil.setStatusBarColor(this,
                    getResources().getColor(R.color.src_c47));
            mStatusBarColorSet = true;
            addIDDevice();
        }
    }

    /**
     * The tasks are built before the intent is read, so they exist in every mode; share mode
     * returns early and leaves mSetupInfo, mIdMode and mShowResult as they were.
     */
    private void initData() {
        mHandler = new Handler();
        // The connect task reports under CONNECT_DEVICE_2 to this activity's callbacks; its
        // timeout handling is in onTaskTimeout.
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2,
                CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(this);
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);

        Intent intent = getIntent();
        if (null != intent) {
            //判断是否是分享二维码
            mShareToken = intent.getStringExtra(BUNDLE_SHARE_DEVICE_TOKEN);
            // A share token takes priority over every other extra.
            if (!TextUtils.isEmpty(mShareToken)) {
                //直接返回
                return;
            }
            mSetupInfo = (DeviceSetupInfo) intent.getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
            mIdMode = intent.getBooleanExtra(BUNDLE_ID_DEVICE_MODE, false);
            // ID mode returns before the show-result extra is read, so an ID-mode launch never
            // shows the result layout.
            if (mIdMode) {
                mHideBackground = intent.getBooleanExtra(BUNDLE_HIDE_BACKGROUND, false);
                return;
            }
            mShowResult = intent.getStringExtra(BUNDLE_SHOW_RESULT_CONTENT);
        }
    }

    /**
     * Chooses one of three texts: share confirmation, result display, or scan success with the ID.
     * With neither a token nor setup info, the layout's own texts stay.
     */
    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        mDeviceIv.setImageResource(R.mipmap.search_device_ic_item);

        if (!TextUtils.isEmpty(mShareToken)) {
            mAddBtn.setText(SrcStringManager.SRC_adddevice_confirm_add);
            mDeviceIdTv.setText(SrcStringManager.SRC_adddevice_share_device);
            mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_confirm_add);
        } else if (null != mSetupInfo) {
            if (!TextUtils.isEmpty(mShowResult)) {
                setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_result));
                mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_add_device_ID);
                mAddBtn.setText(SrcStringManager.SRC_completion);
                mDeviceIdTv.setText(mShowResult);
                mBackFl.setVisibility(View.GONE);
            } else {
                mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_success);
                mAddBtn.setText(SrcStringManager.SRC_add);
                // Example: an eseeId of "123" is shown as "ID: 123".
                mDeviceIdTv.setText(String.format("ID: %1$s", mSetupInfo.getEseeId()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // The pending jump is cleared after it runs, so a later resume does not start the same
        // screen twice.
        if (null != mDelayTask) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared first, so async replies that arrive after this point find
        // mHandler null and post nothing. Tasks are released, and each dialog that is still
        // showing is dismissed before its reference is dropped.
        super.onDestroy();
        if (mStatusBarColorSet) {
            StatusBarCompatUtil.removeStatusBarView(this);
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mConnectTask) {
            mConnectTask.release();
            mConnectTask = null;
        }
        if (null != mListTask) {
            mListTask.release();
            mListTask = null;
        }
        if (null != mScanLanTask) {
            mScanLanTask.release();
            mScanLanTask = null;
        }
        if (null != mThirdParamTask) {
            mThirdParamTask.release();
            mThirdParamTask = null;
        }
        if (null != mNameDialog) {
            if (mNameDialog.isShowing()) {
                mNameDialog.dismiss();
            }
            mNameDialog = null;
        }
        if (null != mPwdDialog) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }
        if (null != mTipDialog) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
        if (null != mNetworkTipDialog) {
            if (mNetworkTipDialog.isShowing()) {
                mNetworkTipDialog.dismiss();
            }
            mNetworkTipDialog = null;
        }
        if (null != mLoginDialog) {
            if (mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            mLoginDialog = null;
        }

        if (null != mMonopolizeDialog){
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }

        mDeviceWrapper = null;
    }

    /**
     * Checks in order: share token, then result mode (return to main after 500 ms), then the
     * local-mode QR-pairing guard, then ID mode versus search mode. A null mSetupInfo makes the
     * tap do nothing in the last case.
     */
    @OnClick(R2.id.device_btn_add)
    public void onAddClicked() {
        if (!TextUtils.isEmpty(mShareToken)) {
            addShareDevice(mShareToken);
        } else {
            if (!TextUtils.isEmpty(mShowResult)) {
                if (null != mHandler) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backToMain(1, true, 0);
                        }
                    }, 500);
                }
            } else {
                // In local mode a device whose code reports QR-pairing ability is not added here;
                // instead the user is asked to log in.
                if (OpenAPIManager.getInstance().isLocalMode() && null != mSetupInfo
                        && null != mSetupInfo.getCodeExtra()
                        && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                    showLoginDialog();
                    return;
                }
                if (null != mSetupInfo) {
                    //ID方式
                    if (mIdMode) {
                        addIDDevice();
                    } else {
                        //设备搜索方式
                        getDeviceList();
                    }
                }
            }

        }
    }

    /**
     * Built once and reused. Confirm closes every activity through ApplicationHelper and then
     * opens the login screen with FLAG_ACTIVITY_NEW_TASK, because no activity is left to host it.
     * Cancel and dismiss do nothing.
     */
    private void showLoginDialog() {
        if (null == mLoginDialog) {
            mLoginDialog = new CommonTipDialog(this);
            mLoginDialog.show();
            mLoginDialog.mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
            mLoginDialog.mConfirmBtn.setText(SrcStringManager.SRC_login);
            mLoginDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mLoginDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mLoginDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // 退出
                    ApplicationHelper.getInstance().finishAllActivity();
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .go(ConfirmScanDeviceFengKangActivity.this);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {
                }
            });
        }
        if (!mLoginDialog.isShowing()) {
            mLoginDialog.show();
        }
    }

    /**
     * ID mode also starts with the device-list request; the GET_DEVICE_LIST branch of
     * onTaskChanged then follows the ID path because mIdMode is set.
     */
    private void addIDDevice() {
        getDeviceList();
    }

    private void addShareDevice(String shareToken) {
        // A non-zero mHttpTag means a share request is already in flight, so repeated taps are
        // ignored until the reply resets it to 0.
        if (mHttpTag != 0) {
            return;
        }
        showLoading(false);
        mHttpTag = OpenAPIManager.getInstance().getShareController()
                .useQRCodeNew(shareToken, UserCache.getInstance().getAccessToken(),
                        DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                            @Override
                            public void onResultBack(final Integer integer,
                                                     final DeviceInfo deviceInfo,
                                                     IOException e) {
                                // This listener's result is handled on the handler's thread; the
                                // log upload below still runs on the listener's thread, even when
                                // the handler is already gone.
                                Log.d(TAG, "onResultBack() called with: integer = [" + integer + "], baseInfo = [" + deviceInfo + "]");
                                if (null != mHandler) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHttpTag = 0;
                                            // Result 1 is success. With a second token, the
                                            // loading indicator stays up until addShareDev
                                            // answers. -1 shows the network-failure toast, and any
                                            // other value maps the server error through
                                            // handleError.
                                            if (integer == 1) {
                                                String lvToken = getIntent().getStringExtra(BUNDLE_SHARE_DEVICE_TOKEN2);

                                                if (TextUtils.isEmpty(lvToken)){
                                                    dismissLoading();
                                                    shareQrCodeDevice(deviceInfo);
                                                } else {
                                                    useLVQRCode(lvToken);
                                                }
                                            } else if (integer == -1) {
                                                dismissLoading();
                                                showImageToast(R.mipmap.equipment_tip_1,
                                                        SrcStringManager.SRC_addDevice_network_failure);
                                            } else {
                                                dismissLoading();
                                                handleError(deviceInfo);
                                            }
                                        }
                                    });
                                }
                                recordLogAndUpload(integer, deviceInfo);
                            }
                        });
    }

    /**
     * These callbacks dismiss loading and show toasts directly, without going through mHandler.
     * Success finishes the flow the same way as a share without a second token.
     */
    private void useLVQRCode(final String lvToken) {
        ThirdServiceManager.getInstance().addShareDev(lvToken, new BindDeviceCallback() {
            @Override
            public void onFailure() {
                dismissLoading();
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_network_failure);
            }

            @Override
            public void onResponseSuccess(int code, String data) {
                dismissLoading();
                shareQrCodeDevice(null);
            }

            @Override
            public void onResponseFail(int code, String msg) {
                dismissLoading();
                // The code and message are joined without a separator; for example, code 5 with
                // message "x" shows "(5x)" after the failure text.
                showImageToast(R.mipmap.equipment_tip_1, getSourceString(R.string.addDevice_add_failure)+"("+code+msg+")");
            }
        });
    }

    /**
     * A null info maps to 0, which reaches the default branch and, with no description, shows the
     * generic add-failure toast. Known server codes are grouped into fixed messages; any other
     * code shows the server's own description when it is non-empty.
     */
    private void handleError(BaseInfo baseInfo) {
        switch (baseInfo != null ? baseInfo.getError() : 0) {
            case 3520:
            case 3522:
            case 3523:
                showImageToast(R.mipmap.equipment_tip_1,
                        SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            case 3526:
                showImageToast(R.mipmap.equipment_tip_1,
                        SrcStringManager.SRC_device_share_noExist);
                break;
            case 3524:
            case 3525:
                showImageToast(R.mipmap.equipment_tip_1,
                        SrcStringManager.SRC_addDevice_cannot_repeatedly);
                break;

            case 3004:
                showImageToast(R.mipmap.equipment_tip_1,
                        SrcStringManager.SRC_an_unknown_error);
                break;

            default:
                if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getError_description())) {
                    showImageToast(R.mipmap.equipment_tip_1, baseInfo.getError_description());
                } else {
                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
        }
    }

    /**
     * The isRunning guard stops a second request from a double tap, and mExecListTask marks the
     * reply as one that onTaskChanged must handle here.
     */
    private void getDeviceList() {
        if (!mListTask.isRunning()) {
            mExecListTask = true;
            showLoading(false);
            mListTask.exec(0, mAccessToken, null, true);
        }
    }

    /**
     * After 500 ms a local "action_update_list" broadcast carries the success string resource id
     * under "key_add_device_info"; backToMain then receives the same id.
     */
    private void shareQrCodeDevice(final DeviceInfo deviceInfo) {
        if (null != mHandler) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent("action_update_list");
                    Bundle bundle = new Bundle();
                    int errorDescription = SrcStringManager.SRC_add_share_device_success;
                    intent.putExtra("key_add_device_info", errorDescription);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(ConfirmScanDeviceFengKangActivity.this).sendBroadcast(intent);
                    backToMain(1, true, SrcStringManager.SRC_add_share_device_success);
                }
            }, 500);
        }
    }

    /**
     * When device info is present, a result of 1 or -1 is kept and any other value is replaced by
     * the server error; for example, 0 with error 3526 logs 3526. Without device info the raw
     * result is logged. The log is always type 5.
     */
    protected void recordLogAndUpload(int results, DeviceInfo deviceInfo) {
        AddLogCollector logCollector = new AddLogger();
        if (null != deviceInfo) {
            logCollector.deviceId(deviceInfo.getEseeid());
            results = (results == 1 || results == -1) ? results : deviceInfo.getError();
        }
        JSONArray resultArray = new JSONArray();
        resultArray.put(results);
        logCollector.type(5);
        logCollector.result(resultArray);
        logCollector.upload();
    }


    /**
     * Cases that end with break fall through to doNextTask when finished is true. GET_DEVICE_LIST,
     * CONNECT_DEVICE_2 and the default case return, so they never reach it.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag type, Object result, boolean finished) {
        switch (type) {
            case CHECK_ID_FORMAT:
                //更新id模式参数信息
                if (null != result) {
                    // Keeps the task's refreshed setup info; a null result leaves the current one
                    // in place.
                    mSetupInfo = (DeviceSetupInfo) result;
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (null != result) {
                    mSetupInfo = (DeviceSetupInfo) result;
                }
                break;
            case GET_DEVICE_LIST:
                if (mExecListTask) {
                    //获取设备列表
                    mExecListTask = false;
                    //判断用户是否已添加设备
                    DeviceListInfo listInfo = (DeviceListInfo) result;
                    // The device counts as a duplicate when any listed entry has a non-empty
                    // eseeid equal to the setup info's eseeId; the first match stops the scan.
                    boolean same = false;
                    if (null != listInfo.getList() && !listInfo.getList().isEmpty()) {
                        for (DeviceInfo info : listInfo.getList()) {
                            if (!TextUtils.isEmpty(info.getEseeid())
                                    && info.getEseeid().equals(mSetupInfo.getEseeId())) {
                                same = true;
                                break;
                            }
                        }
                    }
                    if (same) {
                        //用户已添加设备
                        dismissLoading();
                        showToast(SrcStringManager.SRC_addDevice_already_exists);
                    } else {
                        //判断是否多通道设备或者4G设备
                        if (mIdMode) {
                            //ID模式
                            if (mSetupInfo.getChannelCount() > 1 || (
                                    mSetupInfo.getCodeExtra() != null
                                            && mSetupInfo.getCodeExtra().hasAbility4G())) {
                                //复杂设备，有名称输入弹框
                                checkDeviceMonopolize(() -> {
                                    dismissLoading();
                                    showNameDialog();
                                });
                            } else {
                                //单通道，直接连接设备
                                checkDeviceMonopolize(() -> execGetThirdParamTask());
                            }
                        } else {
                            dismissLoading();
                            // Search mode needs a network connection; without one, the tip
                            // dialog's confirm button retries the same check.
                            if (NetworkUtil.isNetworkConnected(this)) {
                                //设备搜索模式  自动识别设备信息
                                checkCommonDeviceState();
                            } else {
                                //提示用户先连接网络
                                showNetworkTipDialog();
                            }
                        }
                    }
                } else {
                    super.onTaskChanged(type, result, finished);
                }
                return;
            case THIRD_DEVICE_PARAMS:
                // 支持LinkVisual的设备，把视屏号记录到本地
                if (result instanceof Integer && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {

                    SettingSharePreferencesManager mPreferencesManager = new SettingSharePreferencesManager(this, "setting");
                    mPreferencesManager.addTempKey(mSetupInfo.getEseeId());

                }
                break;
            case CONNECT_DEVICE_2:
                // Clearing the single-device flag keeps the timeout handler from rerouting after
                // success; mIsFinish false lets execIdAdd open the success page.
                mCheckSingleDeviceStatus = false;
                //连接检查设备信息成功，继续添加到服务器
                mIsFinish = false;
                execIdAdd();
                return;
            case SEARCH_DEVICE_1:
                //局域网搜索结果，匹配到当前设备
                if (null != result) {
                    mSetupInfo = (DeviceSetupInfo) result;
                }
                dismissLoading();
                // A code device type of 57, or a serial starting with "JAB", goes to the Wi‑Fi
                // QR-pairing page; any other LAN match goes to the preview page.
                if (null != mSetupInfo.getCodeExtra()
                        && mSetupInfo.getCodeExtra().getDeviceType() == 57) {
                    gotoResetQrPairPage();
                } else {
                    String serialId = mSetupInfo.getSerialId();
                    if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                        gotoResetQrPairPage();
                        break;
                    }
                    gotoPreviewPage();
                }

                break;
            default:
                super.onTaskChanged(type, result, finished);
                return;
        }
        if (finished) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag type, Object message) {
        switch (type) {
            case CHECK_ID_FORMAT:
                dismissLoading();
                handleError(message);
                break;
            case CONNECT_DEVICE_2:
                //连接设备失败
                dismissLoading();
                // The message is cast to int. -24 counts password failures, as traced at
                // mPwdErrCount. -25 goes to the failed page with the authentication text. Other
                // codes only dismiss loading.
                switch ((int) message) {
                    case -24:
                        mCheckSingleDeviceStatus = false;
                        mPwdErrCount++;
                        if (mPwdErrCount == 1) {
                            //首次密码错误提示设置密码
                            mDeviceHasPwd = true;
                            showPwdDialog();
                        } else if (mPwdErrCount == 2) {
                            // 再次密码错误提示用户重新输入密码
                            showPwdErrorDialog();
                        } else {
                            //多次密码错误，跳转到添加设备失败页面
                            gotoFailedPage(true);
                        }
                        break;

                    case -25:
                        //认证失败，跳转到add fail page
                        gotoFailedPage(false);
                        break;
                    default:
                        break;

                }
                break;
            case SEARCH_DEVICE_1:
                // A failed LAN scan falls back to the QR-pair type page or the guided search page,
                // through handleFail.
                handleFail();
                break;
            default:
                super.onTaskError(type, message);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag type, Object obj, long sequence) {
        String gotoPath;
        switch (type) {
            case CONNECT_DEVICE_2:
                // Acts only once sequence reaches 15 * 1000, three times CONNECT_TIMEOUT; below
                // that it returns false without doing anything.
                if (sequence >= 15 * 1000) {
                    //超时
                    if (mCheckSingleDeviceStatus) {
                        mCheckSingleDeviceStatus = false;
                        // ID mode is cleared before the fallback chain: on the device's Wi‑Fi,
                        // scan the LAN; a 4G device without QR pairing returns to ID mode through
                        // the list check; QR pairing or a "JAB" serial opens the QR-pair Wi‑Fi
                        // page; anything else opens the hotspot page with local_conn false.
                        mIdMode = false;

                        //连接手机wifi
                        if (DeviceTool.isConnectOnIPC(this)) {
                            //连接IPC wifi然后查询设备信息
                            getDeviceInfoByDeviceWifi();
                        } else {
                            if (mSetupInfo.getCodeExtra() != null
                                    && mSetupInfo.getCodeExtra().hasAbility4G()
                                    && !mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                mIdMode = true;
                                addIDDevice();
                            } else {

                                dismissLoading();

                                if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                    gotoPath = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                                } else {
                                    String serialId = mSetupInfo.getSerialId();
                                    if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                                        gotoPath = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                                    } else {
                                        gotoPath = "com.dalvafen.device.activity.common.DeviceHotSpotsActivity";
                                    }
                                }

                                if (gotoPath.contains("DeviceHotSpotsActivity")) {
                                    Router.build(gotoPath)
                                            .with("bundle_device_setup_info", mSetupInfo)
                                            .with("local_conn", false)
                                            .go(this);
                                } else {
                                    route2Path(gotoPath);
                                }

                            }
                        }
                    } else {
                        //跳转到连接失败页面
                        gotoFailedPage(false);
                    }
                    return true;
                }
                return false;

            case SEARCH_DEVICE_1:
                // Example: a scan timeout of 5000 means this handler waits until sequence reaches
                // 10000 before it routes away.
                if (sequence >= mScanLanTask.getTimeoutDuration() * 2) {
                    dismissLoading();
                    if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                        gotoPath = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                    } else {
                        gotoPath = "com.dalvafen.device.activity.common.DeviceHotSpotsActivity";
                    }
                    route2Path(gotoPath);
                    return true;
                }
                return false;
            case ADD_TO_SERVER:
                TaskErrorParam errorParam = new TaskErrorParam();
                genTaskErrorCode(obj, errorParam);
                // Only error code -9998 tries the direct server add; when addLocalDevice returns
                // false (local mode), the base timeout handling runs.
                if (errorParam.getCode() == -9998) {
                    if (addLocalDevice()) {
                        return true;
                    }
                }
                break;
        }

        return super.onTaskTimeout(type, obj, sequence);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag type, TaskExecParam param) {
        switch (type) {
            case CHECK_ID_FORMAT:
                // The ID format check receives the current setup info as its only parameter
                // object.
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            default:
                super.getTaskParam(type, param);
                break;
        }
    }

    /**
     * 跳转到重设QrPair页面
     */
    private void gotoResetQrPairPage() {
        // Clears the device's private info before leaving; when the screen is paused the jump
        // waits in mDelayTask, and a null setup info does nothing.
        if (null == mSetupInfo) {
            return;
        }
        //重置同设备有关信息
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                    .with("bundle_device_setup_info", mSetupInfo)
                    .go(ConfirmScanDeviceFengKangActivity.this);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                            .with("bundle_device_setup_info", mSetupInfo)
                            .go(ConfirmScanDeviceFengKangActivity.this);
                }
            };
        }
    }

    /**
     * 跳转到设备预览页面
     */
    private void gotoPreviewPage() {
        if (null == mSetupInfo) {
            return;
        }
        //重置同设备有关信息
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra("bundle_device_setup_info", mSetupInfo);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * 跳转到添加设备失败页面
     */
    private void gotoFailedPage(boolean pwdErr) {
        // Builds two message lines for the failed page. The password message is formatted with the
        // eseeId, and if String.format throws, the unformatted text is used; a null text becomes
        // "". The final list is captured, so a deferred jump shows the same lines.
        final ArrayList<String> extra = new ArrayList<>();
        if (pwdErr) {
            extra.add(getSourceString(SrcStringManager.SRC_device_password_error));
            String str;
            try {
                str = String.format(getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect),
                        mSetupInfo.getEseeId());
            } catch (Exception e) {
                str = getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect);
            }
            extra.add(str == null ? "" : str);
        } else {
            extra.add(getSourceString(SrcStringManager.SRC_myDevice_deviceStatus_authFail));
            extra.add(getSourceString(SrcStringManager.SRC_adddevice_fail_network_cause));
        }
        //重置同设备有关信息
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this, AddDeviceFailedV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            intent.putStringArrayListExtra("bundle_extra_data", extra);
            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this, AddDeviceFailedV2Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    intent.putStringArrayListExtra("bundle_extra_data", extra);
                    startActivity(intent);
                }
            };
        }
    }

    private void showNameDialog() {
        // The default nick is generated only while the static hasNickSet flag is false; if the
        // nick arrives later, onDefaultNickSet puts it into the dialog.
        if (!DeviceSetupInfo.hasNickSet) {
            //没有设置过随机名称  生成随机名称
            genDefaultNick(mSetupInfo);
        }
        if (null == mNameDialog) {
            mNameDialog = new SetDeviceNameDialog(this);
            mNameDialog.setOnClickCommitListener(this);
        }
        mNameDialog.show();
        if (mHideBackground) {
            // With the background hidden, dim 0 keeps the screen behind the dialog from darkening.
            mNameDialog.setDim(0);
        }
        mNameDialog.setDefaultName(DeviceSetupInfo.defaultNick);

        String str;
        if (null != mSetupInfo) {
            try {
                // If String.format throws, the unformatted subtitle is used.
                str = String.format(getSourceString(SrcStringManager.SRC_adddevice_give_device_name), mSetupInfo.getEseeId());
            } catch (Exception e) {
                str = getSourceString(SrcStringManager.SRC_adddevice_give_device_name);
            }
            mNameDialog.setSubTitle(str);
        }
    }

    private void showPwdDialog() {
        if (null == mPwdDialog) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.setOnClickBtnListener(this);
        }
        mPwdDialog.show();
        mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
        mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
        mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
        if (mHideBackground) {
            mPwdDialog.setDim(0);
        }
        // The cancel listener is set again on every show; it only dismisses, so no task starts.
        mPwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDefaultNickSet(String eseeId, String nick) {
        // The nick is applied only while the name dialog is open; otherwise showNameDialog reads
        // DeviceSetupInfo.defaultNick when it next opens.
        if (null != mNameDialog && mNameDialog.isShowing()) {
            mNameDialog.setDefaultName(nick);
        }
    }

    @Override
    public void OnClickConfirm(String user, String password) {
        //判断认证方式  密码
        if (null != mSetupInfo) {
            // Once a password failure has been seen, confirming reconnects through the ownership
            // check, the third-party parameters and the connect task, so another -24 increments
            // the error count again.
            mSetupInfo.setDevicePassword(password);
            if (!mDeviceHasPwd) {
                mIsFinish = false;
                execIdAdd();
            } else {
                showLoading(false);
                checkDeviceMonopolize(() -> execGetThirdParamTask());

            }
        }
    }

    @Override
    public void OnCommit(String name) {
        if (null != mSetupInfo) {
            mSetupInfo.setDeviceNick(name);
            // When the device is known to need a password, the name is kept and the password is
            // collected before connecting; otherwise the add starts at once.
            if (mDeviceHasPwd) {
                //认证设备密码
                showPwdDialog();
            } else {
                mIsFinish = false;
                execIdAdd();
            }
        }
    }

    /**
     * 显示重试密码错误提示框
     */
    private void showPwdErrorDialog() {
        // The dialog cannot be cancelled by back or an outside touch, so the user must choose:
        // confirm reopens the password dialog, cancel goes to the failed page.
        if (null == mTipDialog) {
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
                    //弹出设置密码页面
                    showPwdDialog();
                }

                @Override
                public void cancel(View view) {
                    //跳转到连接失败页面  提供帮助页面
                    gotoFailedPage(true);
                }

                @Override
                public void dismiss(boolean isCancel) {
                }
            });
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
        if (mHideBackground) {
            // CommonTipDialog is dimmed through its window here, while the name and password
            // dialogs use setDim.
            Window window = mTipDialog.getWindow();
            if (window != null) {
                window.setDimAmount(0);
            }
        }
    }

    private void execIdAdd() {
        // If onTaskFinish has already set mIsFinish, this check skips the jump, because
        // onTaskFinish opens the success page itself.
        initTask(DeviceSetupType.ID);
        mShowCover = true;
        if (!mIsFinish) {
            dismissLoading();
            Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this,
                    AddQrPairDeviceSuccessFengKangActivity.class);
            intent.putExtra("bundle_device_setup_info",
                    mSetupInfo);
            intent.putExtra("bundle_local_mode", false);
            startActivity(intent);
            finish();
        }
    }

    private void getDeviceInfoByDeviceWifi() {
        // The scan task is created lazily. A running scan is stopped and restarted with 1000
        // instead of 0 as the first exec argument.
        if (null == mScanLanTask) {
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1,
                    CONNECT_TIMEOUT);
            mScanLanTask.setCallback(this);
        } else if (mScanLanTask.isRunning()) {
            mScanLanTask.requestStop();
            mScanLanTask.exec(1000, mSetupInfo, true, false, false, false);
            return;
        }
        mScanLanTask.exec(0, mSetupInfo, true, false, false, false);
    }


    @Override
    protected void onTaskFinish() {
        // Marks the flow finished, uploads a success log, clears private device info and opens the
        // success page with local mode false; when paused, the jump waits for onResume.
        mIsFinish = true;
        dismissLoading();
        if (null != mSetupInfo) {
            handleUploadLog(1);
            //重置同设备有关信息
            mSetupInfo.setPrivateInfo(null);
            if (mFocused) {
                //跳转到添加成功页面
                Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this,
                        AddQrPairDeviceSuccessFengKangActivity.class);
                intent.putExtra("bundle_device_setup_info",
                        mSetupInfo);
                // 记录是否了局域网添加
                intent.putExtra("bundle_local_mode", false);
                startActivity(intent);
                finish();
            } else {
                mDelayTask = new DelayTask() {
                    @Override
                    public void doTask() {
                        Intent intent = new Intent(ConfirmScanDeviceFengKangActivity.this,
                                AddQrPairDeviceSuccessFengKangActivity.class);
                        intent.putExtra("bundle_device_setup_info",
                                mSetupInfo);
                        // 记录是否了局域网添加
                        intent.putExtra("bundle_local_mode", false);
                        startActivity(intent);
                        finish();
                    }
                };
            }
        }
    }

    /**
     * Outside local mode, sends the full setup info straight to the server and returns true,
     * meaning the timeout was handled. In local mode nothing is sent and false is returned.
     */
    private boolean addLocalDevice() {
        boolean localMode = OpenAPIManager.getInstance().isLocalMode();
        if (!localMode) {
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken,
                    mSetupInfo.getEseeId(), null,
                    mSetupInfo.getDeviceUser(),
                    mSetupInfo.getDevicePassword(),
                    mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(),
                    mSetupInfo.getChannelCount(),
                    mSetupInfo.getDetail(),
                    mSetupInfo.getSerialId(),
                    0,
                    null,
                    true,
                    UserCache.getInstance().getUserName(),
                    BaseInfo.class,
                    new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(final Integer result, BaseInfo info, IOException exception) {
                            // On success the same finish path as a completed task runs. Any other
                            // result shows a failure toast and closes the screen 500 ms later.
                            if (result == 1) {
                                onTaskFinish();
                            } else {
                                dismissLoading();
                                if (null != mHandler) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
        return !localMode;
    }

    @Override
    protected void onIPCWifiConnected() {
        super.onIPCWifiConnected();

    }

    @Override
    public void onBackPressed() {
        // In result mode the system back press is ignored, so the user must leave with the button.
        if (TextUtils.isEmpty(mShowResult)) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackClicked() {
        // Returns true only in result mode, matching the hidden back frame.
        return !TextUtils.isEmpty(mShowResult);
    }

    private void showNetworkTipDialog() {
        // The dialog has no cancel button and cannot be dismissed by back or an outside touch;
        // confirm re-runs checkCommonDeviceState, which does nothing if the network is still down.
        if (null == mNetworkTipDialog) {
            mNetworkTipDialog = new CommonTipDialog(this);
            mNetworkTipDialog.show();
            mNetworkTipDialog.setCancelable(false);
            mNetworkTipDialog.setCanceledOnTouchOutside(false);
            mNetworkTipDialog.mTitleTv.setVisibility(View.GONE);
            mNetworkTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_need_network);
            mNetworkTipDialog.hideCancelBtn();
            mNetworkTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_adddevice_ready);
            mNetworkTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNetworkTipDialog.setTitleTopMargin(17);
            mNetworkTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    checkCommonDeviceState();
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {

                }
            });
        }
        if (!mNetworkTipDialog.isShowing()) {
            mNetworkTipDialog.show();
        }
    }

    /**
     * 查询手机是否连接上ipc wifi，再按设备类型选择添加流程
     */
    private void checkCommonDeviceState() {
        // On the device's own Wi‑Fi, the LAN scan runs. Otherwise, with a network, the code's
        // device type decides: 56 and 55 become ID adds with a prefixed serial, for example eseeId
        // "100" with type 56 gives "JAT100". Offline, nothing happens.
        if (DeviceTool.isConnectOnIPC(this)) {
            showLoading(false);
            getDeviceInfoByDeviceWifi();
        } else {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (null != mSetupInfo.getCodeExtra()) {
                    boolean idAdd = false;
                    switch (mSetupInfo.getCodeExtra().getDeviceType()) {
                        case 56:
                            idAdd = true;
                            mSetupInfo.setType(DeviceSetupType.TABLENVR);
                            mSetupInfo.setSerialId("JAT" + mSetupInfo.getEseeId());
                            break;
                        case 55:
                            idAdd = true;
                            mSetupInfo.setType(DeviceSetupType.GATEWAY);
                            mSetupInfo.setSerialId("JAG" + mSetupInfo.getEseeId());
                            break;
                        case 49:
                            // Type 49 with QR pairing falls through to the server lookup; with 4G,
                            // or without STA Wi‑Fi ability, it asks for a name first.
                            if (mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                break;
                            } else if (mSetupInfo.getCodeExtra().hasAbility4G() ||
                                    !mSetupInfo.getCodeExtra().hasAbilityStaWifi()) {
                                showNameDialog();
                                return;
                            }
                            break;
                    }

                    if (idAdd) {
                        //id流程添加设备
                        mIdMode = true;
                        addIDDevice();
                        return;
                    }
                }
                getDeviceInfo(mSetupInfo.getEseeId());
            }
        }
    }

    /**
     * 获取设备详细信息
     *
     * @param deviceId 设备ID
     */
    private void getDeviceInfo(final String deviceId) {
        // Looks the device up on the server. On success it copies the channel count and serial,
        // and a serial starting "JA" gives the device id without it, for example "JAF12" gives
        // "F12". A single-channel id starting with "F" gets device type 46 and then connects;
        // multi-channel devices switch to ID mode.
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
                .getDeviceInfo(deviceId, DeviceStaticInfo.class,
                        new JAResultListener<Integer, DeviceStaticInfo>() {
                            @Override
                            public void onResultBack(final Integer integer, final DeviceStaticInfo deviceInfo, IOException e) {
                                // The tag is reset on the listener's thread, before the handler
                                // post.
                                mHttpTag = 0;
                                if (null != mHandler) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoading();
                                            if (integer == 1) {
                                                if (null != deviceInfo) {
                                                    String sn = deviceInfo.getSn();
                                                    mSetupInfo.setChannelCount(deviceInfo.getChannel_count());
                                                    mSetupInfo.setDeviceType(0);
                                                    if (sn.startsWith("JA")) {
                                                        mSetupInfo.setDeviceId(sn.substring(2));
                                                    }
                                                    mSetupInfo.setSerialId(sn);
                                                    if (deviceInfo.getChannel_count() == 1) {
                                                        if (!TextUtils.isEmpty(mSetupInfo.getDeviceId()) &&
                                                                mSetupInfo.getDeviceId().startsWith("F")) {
                                                            mSetupInfo.setDeviceType(46);
                                                        }
                                                        showLoading(false);
                                                        mCheckSingleDeviceStatus = true;

                                                        checkDeviceMonopolize(() -> execGetThirdParamTask());
                                                    } else {
                                                        mIdMode = true;
                                                        addIDDevice();
                                                    }
                                                } else {
                                                    showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                                }
                                            } else {
                                                if (null != deviceInfo) {
                                                    if (deviceInfo.getError() == 3303) {
                                                        showToast(getSourceString(SrcStringManager.SRC_cloud_id_inexistence));
                                                    } else {
                                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure) + "(" + deviceInfo.getError_description() + ")");
                                                    }
                                                } else {
                                                    TaskErrorParam errorParam = new TaskErrorParam();
                                                    genTaskErrorCode(e, errorParam);
                                                    // Only error -9998 tries local fallbacks: type 57
                                                    // opens the QR-pair page, types 51 and 50 become ID
                                                    // adds with a "JAN" or "JAD" serial prefix, and a
                                                    // "JAB" serial opens the QR-pair page. Anything else
                                                    // resets the setup info to one channel, user "admin"
                                                    // and an empty password, then opens the guided
                                                    // search page.
                                                    if (errorParam.getCode() == -9998) {
                                                        //判断设备类型
                                                        if (mSetupInfo.getCodeExtra() != null) {
                                                            boolean idAdd = false;

                                                            switch (mSetupInfo.getCodeExtra().getDeviceType()) {
                                                                case 57:
                                                                    gotoResetQrPairPage();
                                                                    return;
                                                                case 51:
                                                                    idAdd = true;
                                                                    mSetupInfo.setSerialId("JAN" +
                                                                            mSetupInfo.getEseeId());
                                                                    break;
                                                                case 50:
                                                                    idAdd = true;
                                                                    mSetupInfo.setSerialId("JAD" +
                                                                            mSetupInfo.getEseeId());
                                                                    break;
                                                            }
                                                            if (idAdd) {
                                                                //id流程添加设备
                                                                mIdMode = true;
                                                                addIDDevice();
                                                                return;
                                                            }
                                                        }
                                                        String serialId = mSetupInfo.getSerialId();
                                                        if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                                                            gotoResetQrPairPage();
                                                            return;
                                                        }

                                                        mSetupInfo.setEseeId(deviceId);
                                                        mSetupInfo.setDeviceId(deviceId);
                                                        mSetupInfo.setDeviceType(0);
                                                        mSetupInfo.setChannelCount(1);
                                                        mSetupInfo.setDeviceUser("admin");
                                                        mSetupInfo.setDevicePassword("");
                                                        route2Path("com.dalvafen.device.activity.SearchGuidedActivity");
                                                    } else {
                                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
    }

    @Override
    protected void handleError() {
        super.handleError();
        // With the background hidden there is no screen to fall back to, so the activity closes
        // 1.5 s after the base error handling; otherwise only loading is dismissed.
        if (mHideBackground) {
            if (null != mHandler) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        } else {
            dismissLoading();
        }
    }

    private void execConnectDeviceTask() {
        // Third channel "2" binds through ThirdServiceManager, and "3" checks a temporary device's
        // connection; neither case uses the local connect task. Otherwise a running connect is
        // stopped, mIsFinish is reset, and the connect task starts again.
        ThirdDeviceInfo thirdDeviceInfo = mSetupInfo.getThirdDeviceInfo();

        if (thirdDeviceInfo != null) {

            if (thirdDeviceInfo.getThirdChannel().equals("2")) {
                // 小翼管家 绑定成功后 需要进行一次 设置昵称流程
                bindDevice(mSetupInfo.getEseeId(), thirdDeviceInfo.getThirdParam().getProductKey(), thirdDeviceInfo.getThirdParam().getDeviceName());
                return;
            } else if (thirdDeviceInfo.getThirdChannel().equals("3")) {
                checkOneNetDeviceStatus(createTempDevice());
                return;
            }

        }

        if (null != mConnectTask) {
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
                mIsFinish = false;
            }
            mConnectTask.exec(0, mSetupInfo, false, true);
        }

    }

    /**
     * 绑定小翼管家设备
     */
    private void bindDevice(final String eseeId, final String productKey, final String deviceName) {

        // On success the name dialog opens on the handler thread; on failure codes other than the
        // two listed ones, and on a request failure, the flow goes to handleFail.
        ThirdServiceManager.getInstance().bindDevice(eseeId, productKey, deviceName, new BindDeviceCallback() {
            @Override
            public void onFailure() {
                LogcatUtil.d(TAG, "bindDevice: request failure!", true);
                handleFail();
            }

            @Override
            public void onResponseSuccess(int code, String data) {
                LogcatUtil.d(TAG, "bindDevice: success! code: " + code + ", data: " + data, true);
                dismissLoading();
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNameDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponseFail(int code, String msg) {
                dismissLoading();
                LogcatUtil.d(TAG, "bindDevice: response failure! code: " + code + ", msg: " + msg, true);
                if (code == 2064) {
                    // 设备已绑定且不允许解绑
                    showToast(SrcStringManager.SRC_device_monopolized_other);
                } else if (code == 6618) {
                    // 不能添加linkvisual设备
                    showToast(SrcStringManager.SRC_adddevice_linkvisual_device);
                } else {
                    handleFail();
                }
            }
        });
    }

    private void handleFail() {
        dismissLoading();

        // Devices with QR-pairing ability go back to the QR-pair type page; all others go to
        // guided search.
        String pathName = mSetupInfo.getCodeExtra() != null
                && mSetupInfo.getCodeExtra().hasAbilityQrPairing()
                ? "com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity"
                : "com.dalvafen.device.activity.SearchGuidedActivity";
        route2Path(pathName);
    }

    /**
     * Used both for deferred navigation in mDelayTask and, through lambdas, as the continuation
     * passed to checkDeviceMonopolize.
     */
    public interface DelayTask {

        void doTask();

    }

    /**
     * Builds a device record from the setup info with one camera entry per channel, numbered from
     * 0; for example, a count of 4 gives channels 0 to 3, and a count of 0 gives an empty list.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        if (TextUtils.isEmpty(deviceInfo.getPort())) {
            deviceInfo.setEseeid(mSetupInfo.getEseeId());
        }

        if (mSetupInfo.getThirdDeviceInfo() != null) {
            deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        }

        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSystem(null);
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setVerify("");
        List<CameraInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mSetupInfo.getChannelCount(); i++) {
            CameraInfo info = new CameraInfo();
            info.setChannel(i);
            if (!TextUtils.isEmpty(deviceInfo.getPort())) {
                info.setPort(deviceInfo.getPort());
                info.setEseeid(deviceInfo.getEseeid());
            } else {
                info.setEseeid(mSetupInfo.getEseeId());
            }
            info.setTutkid(mSetupInfo.getTutkId());
            info.setVerify("");
            infoList.add(info);
        }
        deviceInfo.setCameralist(infoList);
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        return deviceInfo;
    }

    @Override
    protected boolean shouldCheckCloudPromotion() {
        // Cloud promotion is checked only when not in local mode.
        return !OpenAPIManager.getInstance().isLocalMode();
    }

    private void execGetThirdParamTask() {

        // Third-party info that is already known skips the parameter request and goes straight to
        // connecting.
        if (mSetupInfo.getThirdDeviceInfo() != null) {
            execConnectDeviceTask();
            return;
        }

        if (mThirdParamTask == null) {
            mThirdParamTask = new TaskGetThirdParams(this, DeviceSetupTag.THIRD_DEVICE_PARAMS, 0);
            // This listener forwards results with finished false, so doNextTask never runs, and
            // then always connects. An error only shows a toast, and a timeout reports false.
            mThirdParamTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag type, Object result, boolean finished) {
                    ConfirmScanDeviceFengKangActivity.this.onTaskChanged(type, result, false);
                    execConnectDeviceTask();
                }

                @Override
                public void onTaskError(DeviceSetupTag type, Object message) {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_add_failure);
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag type, Object obj, long sequence) {
                    return false;
                }
            });
        }

        if (!mThirdParamTask.isRunning()) {
            mThirdParamTask.exec(0, mSetupInfo, 1);
        }
    }

    private DeviceWrapper createTempDevice() {
        DeviceInfo deviceInfo = genDeviceInfo();
        // The device list manager is initialized on demand, because a temporary device can be
        // created only after it exists.
        if (DeviceListManager.getDefault() == null) {
            //未初始化  先初始化
            DeviceListManager.initialize(this);
        }
        return DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
    }

    private void checkOneNetDeviceStatus(DeviceWrapper device) {

        // Only for a wrapper whose isOneNetDevice is true. If channel 0 is already connected, the
        // name dialog opens in ID mode. Otherwise the callback is registered before connect(0), so
        // the first state change is not missed.
        if (device != null && device.isOneNetDevice()) {

            LogcatUtil.d(TAG, "检查OneNet设备是否在线", true);
            if (device.getDevice().isConnected(0)) {
                LogcatUtil.d(TAG, "OneNet设备已在线", true);
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIdMode = true;
                            showNameDialog();
                        }
                    });

                }
            } else {
                // 监听设备连接状态
                DeviceEventCallback callback = new DeviceEventCallback() {
                    @Override
                    public int onRegisterParamGet() {
                        return 1;
                    }

                    @Override
                    public void onConnectChanged(MonitorDevice monitor, final int status, int oldStatus) {
                        super.onConnectChanged(monitor, status, oldStatus);
                        LogcatUtil.d(TAG, "OneNet设备连接状态：" + status, true);
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    // Status 6 leads to the name dialog; any other first status
                                    // goes to guided search. The callback unregisters itself after
                                    // this first change.
                                    if (status == 6) {
                                        mIdMode = true;
                                        showNameDialog();
                                    } else {
                                        route2Path("com.dalvafen.device.activity.SearchGuidedActivity");
                                    }
                                }
                            });
                        }
                        device.getDevice().unregisterEventCallback(this);
                    }
                };
                device.getDevice().registerEventCallback(callback);
                device.getDevice().connect(0);
            }
        }

    }

    private void route2Path(String gotoPath) {
        // An empty path is ignored; when paused, the jump replaces any pending one in mDelayTask.
        if (TextUtils.isEmpty(gotoPath)) {
            return;
        }
        if (mFocused) {
            Router.build(gotoPath)
                    .with("bundle_device_setup_info", mSetupInfo)
                    .go(this);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Router.build(gotoPath)
                            .with("bundle_device_setup_info", mSetupInfo)
                            .go(ConfirmScanDeviceFengKangActivity.this);
                }
            };
        }
    }

    private boolean shouldCheckDeviceMonopolize() {
        boolean check = false;

        // Only single-channel devices are checked: with code data, type 57 or QR-pairing ability;
        // without it, a serial starting with "JAB".
        if (mSetupInfo.getChannelCount() == 1) {
            if (mSetupInfo.getCodeExtra() != null) {
                if (mSetupInfo.getCodeExtra().getDeviceType() == 57 || mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                    check = true;
                }
            } else {
                String serialId = mSetupInfo.getSerialId();
                if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                    check = true;
                }
            }
        }

        return check;
    }


    private void checkDeviceMonopolize(DelayTask task) {

        // 局域网模式不检查
        if (OpenAPIManager.getInstance().isLocalMode() && task != null) {
            task.doTask();
            return;
        }

        if (DeviceTool.isConnectOnIPC(this) && task != null) {
            task.doTask();
            return;
        }

        if (shouldCheckDeviceMonopolize()) {

            String accessToken = UserCache.getInstance().getAccessToken();
            String deviceId = mSetupInfo.getEseeId();
            OpenAPIManager.getInstance().getDeviceController().checkDeviceAllowBeAdded(accessToken, deviceId, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(final Integer result, final BaseInfo info, IOException exception) {

                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (result == 1 && info != null) {
                                try {
                                    // The reply is parsed from info.toString(). Only ack "200"
                                    // with data.allowed equal to 0 blocks the add and shows the
                                    // tip; a failed request, a parse error or a missing field (-1)
                                    // all continue with the task. With mHandler already null,
                                    // nothing runs.
                                    JSONObject object = new JSONObject(info.toString());
                                    String ack = object.optString("ack");
                                    if ("200".equals(ack)) {
                                        JSONObject jsonObject = object.optJSONObject("data");
                                        if (jsonObject != null) {
                                            int allowed = jsonObject.optInt("allowed", -1);
                                            if (allowed != -1 && allowed == 0) {
                                                // 是否允许添加设备
                                                dismissLoading();
                                                showDeviceMonopolizeTip();
                                                return;
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (task != null) {
                                task.doTask();
                            }
                        });

                    }

                }
            });
        } else {
            if (task != null) {
                task.doTask();
            }
        }

    }

    /**
     * Created lazily by showDeviceMonopolizeTip and dismissed in onDestroy with the other dialogs.
     */
    private CommonTipDialog mMonopolizeDialog;
    /**
     * 设备被第三方绑定，且不能解绑的提示
     */
    private void showDeviceMonopolizeTip() {
        // Built once with a bold title and a single confirm button; later calls only show it again
        // if it is hidden.
        if (null == mMonopolizeDialog) {
            mMonopolizeDialog = new CommonTipDialog(this);
            mMonopolizeDialog.show();
            mMonopolizeDialog.hideCancelBtn();
            mMonopolizeDialog.setContentMargins(-1, 15 , -1, -1);
            mMonopolizeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mMonopolizeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMonopolizeDialog.mTitleTv.setTextSize(17);
            mMonopolizeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mMonopolizeDialog.setTitleTopMargin(30);
            mMonopolizeDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_device_tied_to_another_acount);
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_contact_owner);
        }
        if (!mMonopolizeDialog.isShowing()) {
            mMonopolizeDialog.show();
        }
    }


}
