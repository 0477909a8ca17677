/*
 * Runs the last step of adding a device by QR pairing: the user picks a nickname, may set a device
 * password, and adds the device to the list. On start it reads the setup info from the intent and
 * builds a temporary device from it. It connects to the device first unless the QR code already
 * gave a password. Connect errors lead to a re-enter-password dialog or, after two wrong
 * passwords, a dialog that lets the user drop the device. The Add button checks the input and may
 * change the device password through an option session. It then either adds the device through the
 * local-mode API or runs the base class's server task chain. All steps share the inherited
 * mSetupInfo and the static DeviceSetupInfo.passwordSetupType, and each adds timings to the
 * restored AddLogCollector.
 */
package com.dalvafen.device.activity.server;

import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.log.collector.AddLogCollector;
import com.dalvafen.device.log.collector.AddLogger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * 扫码配对添加 -- 添加成功页面
 */
public class AddQrPairDeviceSuccessFengKangActivity extends Add2ServerActivity implements DevicePwdDialog.OnClickBtnListener {
    private static final String TAG = AddQrPairDeviceSuccessFengKangActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initData; the setup-info key is also used as the extra name when
     * passing the setup info on.
     */
    public static final String BUNDLE_LOCAL_MODE = "bundle_local_mode";
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * Used two ways: as the connect task's auth-failure count, and as the wrong-password
     * threshold. When the threshold is reached, the drop-device dialog replaces the password
     * dialog.
     */
    private static final int CONNECT_RETRY_COUNT = 2;
    /**
     * Per-connect timeout in milliseconds; modifyPwd uses three times this value, 15000 ms, as its
     * session timeout.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Nickname limit, enforced while typing in onTextChanged and checked again in
     * checkParamAvailable before a local add.
     */
    private static final int LIMIT_NAME_LENGTH = 25;
    /**
     * Maximum password length, checked in checkPwdFormat and in checkParamAvailable.
     */
    private static final int MAX_PASSWORD_LENGTH = 20;
    /**
     * String resource ids; initView turns each one into a tappable chip that copies its text into
     * the nickname field.
     */
    private static final int[] COMMON_NICK_LIST = {
            SRC_addDevice_nameExample_parlor,
            SRC_addDevice_nameExample_masterBedRoom,
            SRC_addDevice_nameExample_study,
            SRC_addDevice_nameExample_office,
            SRC_adddevice_the_store
    };

    /**
     * Views are injected by ButterKnife from these R2 ids; mExampleNickTv serves as the style
     * template for the nickname chips.
     */
    @BindView(R2.id.common_title_back_fl)
    FrameLayout mCommonTitleBackFl;

    @BindView(R2.id.add_tv)
    TextView mAddToListTv;
    @BindView(R2.id.usual_nick_fl)
    FlowLayout mUsualNickFl;
    @BindView(R2.id.nick_edt)
    EditText mNickEdt;
    @BindView(R2.id.tv_example_nick)
    TextView mExampleNickTv;

    @BindView(R2.id.setting_nick_tv)
    TextView mSettingNickTv;

    @BindView(R2.id.setting_pwd_tv)
    TextView mSettingPwdTv;
    @BindView(R2.id.pwd_layout)
    LinearLayout mPwdLayout;
    @BindView(R2.id.pwd_edt)
    EditText mPwdEdt;
    @BindView(R2.id.pwd_tip_tv)
    TextView mPwdTipTv;
    @BindView(R2.id.eye_pwd_imgBtn)
    ImageView mEyePwdIv;
    @BindView(R2.id.tv_result)
    TextView mResultTv;

    /**
     * True when the caller asked for local mode; it decides whether the temporary device is
     * deleted on the server and whether execAddTask tries addLocalDevice first.
     */
    private boolean mLocalMode;
    /**
     * When set, the Add button re-prompts for the password instead of adding;
     * execConnectDeviceTask clears it.
     */
    private boolean mResetDevice;
    /**
     * Outcome of the last connect, written as 1 or 0 into the connect log by recordConnectLog.
     */
    private boolean mConnectDeviceResult;

    /**
     * Uptime bounds and attempt count of the connect; the attempt count also grows on each early
     * timeout.
     */
    private long mConnectDeviceStartTime;
    private long mConnectDeviceEndTime;
    private int mConnectDeviceCount;

    /**
     * Number of times the connect reported code -24; compared with CONNECT_RETRY_COUNT to choose
     * between the password dialog and the drop dialog.
     */
    private int mPwdErrCount;
    /**
     * Main-thread handler made in initData; modifyPwd posts its session result through it so the
     * UI work runs on this thread.
     */
    private Handler mHandler;
    private BaseTask mConnectTask;
    private DeviceWrapper mDeviceWrapper;
    private DevicePwdDialog mPwdDialog;
    private CommonTipDialog mTipDialog;
    private CommonTipDialog mErrDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_qr_pair_success;
    }

    @Override
    protected void init() {
        super.init();

        // Order matters: initData loads mSetupInfo, which initView reads. initODM sets the static
        // password setup type that later connect and add steps check.
        initTask(DeviceSetupType.ID);
        initData();
        initODM();
        initView();
    }

    /**
     * Reads the password setup mode from the ODM config and maps it to a PasswordSetupType by
     * ordinal. An out-of-range value or any exception leaves the static setting unchanged.
     */
    private void initODM() {
        try {
            int passwordSetupType = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
            if(passwordSetupType >= 0 && passwordSetupType < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordSetupType];
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    private void initView() {
        mCommonTitleBackFl.setVisibility(View.GONE);
        mSettingNickTv.setText(SRC_adddevice_set_name);
        mSettingPwdTv.setText(SRC_adddevice_set_device_password);
        mPwdEdt.setHint(SRC_addDevice_enter_password);
        mPwdTipTv.setText(SRC_adddevice_device_password_can_be_empty);
        mAddToListTv.setText(SRC_adddevice_add_to_device_list);
        setBaseTitle(getSourceString(SRC_adddevice_added));
        mResultTv.setText(SRC_adddevice_add_success);

        // 先连接设备判断是否需要密码设置
        if(!TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
            mPwdLayout.setVisibility(View.GONE);
        } else {
            execConnectDeviceTask();
        }

        mNickEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the tool returns a non-null result, the text is replaced and the cursor
                // moved to the position it reports. A null result leaves the edit untouched.
                LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(s.toString(), start, before, count, LIMIT_NAME_LENGTH);
                if(limitString != null) {
                    String newString = limitString.toString();
                    mNickEdt.setText(newString);
                    mNickEdt.setSelection(limitString.getSelectPosition());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        mNickEdt.setHint(DeviceSetupInfo.defaultNick);

        // getTextSize returns pixels while setTextSize(float) takes sp, so the template size is
        // converted. All chips share the template's LayoutParams instance.
        float textSize = DisplayUtil.px2sp(this, mExampleNickTv.getTextSize());
        int textColor = mExampleNickTv.getCurrentTextColor();
        int paddingV = mExampleNickTv.getPaddingTop();
        int paddingH = mExampleNickTv.getPaddingStart();
        ViewGroup.LayoutParams params = mExampleNickTv.getLayoutParams();
        for (int resId: COMMON_NICK_LIST) {
            TextView tv = new TextView(this);
            tv.setText(resId);
            tv.setTextSize(textSize);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
            tv.setLayoutParams(params);
            tv.setPadding(paddingH, paddingV, paddingH, paddingV);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ((TextView) v).getText().toString();
                    if(!TextUtils.isEmpty(text)) {
                        mNickEdt.setText(text);
                        mNickEdt.setSelection(text.length());
                    }
                }
            });
            mUsualNickFl.addView(tv);
        }

        // Runs once the flow layout has a real width: the listener removes itself, then fixes the
        // layout height to the height its content needs. Layout passes with zero width are
        // ignored.
        mUsualNickFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mUsualNickFl.getMeasuredWidth() > 0) {
                    mUsualNickFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = mUsualNickFl.getMaxHeightOfWrapContent();
                    ViewGroup.LayoutParams params = mUsualNickFl.getLayoutParams();
                    if (params != null) {
                        params.height = height;
                        mUsualNickFl.setLayoutParams(params);
                    }
                }
            }
        });
        // The password field starts masked with the closed-eye icon; onClickEye toggles both
        // together.
        mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_hidden);

    }

    /**
     * Must run before anything that reads mSetupInfo. genDeviceInfo and the log collector both
     * depend on it, and the nickname is cleared before genDefaultNick fills a default.
     */
    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        mLocalMode = getIntent().getBooleanExtra(BUNDLE_LOCAL_MODE, false);

        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(this);
        mSetupInfo.setDeviceNick("");
        genDefaultNick(mSetupInfo);
        mHandler = new Handler();

        DeviceInfo deviceInfo = genDeviceInfo();
        // The list manager is created on demand so createTemporaryDevice has an instance to use.
        if(DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(this);
        }
        mDeviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);

        if(!mLocalMode) {
            deleteTempDevice();
        }

        AddLogCollector collector = AddLogCollector.restore();
        if (collector == null) {
            collector = new AddLogger();
        }
        // The log type is 7 when the setup info is temporary and 6 otherwise; the device id and
        // type are added when they are known.
        collector.type(mSetupInfo.isTemp() ? 7 : 6);
        collector.deviceId(mSetupInfo.getEseeId());
        if(mSetupInfo.getCodeExtra() != null) {
            collector.deviceType(mSetupInfo.getCodeExtra().getDeviceType());
        }
    }

    @OnClick(R2.id.add_tv)
    public void onAddClicked() {
        // 当需要重新连接时，检查密码
        if(mResetDevice) {
            // 密码尝试2次以上，引导用户去重置
            if(mPwdErrCount == CONNECT_RETRY_COUNT) {
                showErrorTipDialog();
            } else {
                showPwdDialog();
            }
            return;
        }

        mIsFinish = false;
        if(mPwdLayout.getVisibility() == View.VISIBLE) { // 界面需要显示密码输入框
            // 1.正常设置模式，用户也需要设置密码
            // 2.管理员模式第一次连接时，未发现设备密码，需要设置密码
            String password = mPwdEdt.getText().toString();
            // An invalid password is reported by a toast inside checkPwdFormat, and the click then
            // does nothing. An empty password that passes the check skips the change and adds
            // straight away.
            if (checkPwdFormat(password)) {
                if (!TextUtils.isEmpty(password)) { // 如果输入了密码，则修改密码
                    modifyPwd(password);
                } else { // 否则直接执行添加流程
                    execAddTask();
                }
            }
        } else {
            // 从二维码取到的密码为空且为强制模式，则生成随机密码
            if(TextUtils.isEmpty(mSetupInfo.getDevicePassword()) && DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
                // The random password is derived from the device id; modifyPwd sets it on the
                // device and then continues to execAddTask.
                String password = DeviceTool.getRandomPassword(mSetupInfo.getEseeId());
                modifyPwd(password);
            } else {
                // 其余情况则直接执行添加流程
                execAddTask();
            }
        }
    }

    /**
     * Switches between masked and plain text by comparing with the shared
     * HideReturnsTransformationMethod instance, swaps the eye icon, and puts the cursor at the
     * end.
     */
    @OnClick(R2.id.eye_pwd_imgBtn)
    public void onClickEye(View v) {
        if(mPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_hidden);
        } else {
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_show);
        }
        mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }

        if(mPwdDialog != null) {
            if(mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        if(mTipDialog != null) {
            if(mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }

        if(mErrDialog != null) {
            if(mErrDialog.isShowing()) {
                mErrDialog.dismiss();
            }
            mErrDialog = null;
        }

        mDeviceWrapper = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the page can only be left through the add flow or a dialog's drop
        // button.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDefaultNickSet(String oldNick, String newNick) {
        super.onDefaultNickSet(oldNick, newNick);
        mNickEdt.setHint(newNick);
    }

    /**
     * Each call counts one attempt and stops a task still running before restarting it with the
     * current setup info, so a password from the dialog is used. Loading stays up until
     * onTaskChanged, onTaskError or a final onTaskTimeout dismisses it.
     */
    private void execConnectDeviceTask() {
        if (mConnectTask != null) {
            mConnectDeviceCount++; // 连接设备尝试次数加1

            if(mConnectTask.isRunning()) {
                mConnectTask.requestStop();
                mIsFinish = false;
            }
            showLoading(false);
            mConnectDeviceStartTime = SystemClock.uptimeMillis();
            mConnectTask.exec(0L, mSetupInfo, mLocalMode, true);
        }
        mResetDevice = false;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // CHECK_ID_FORMAT is always skipped without asking the base class. The four listed tags
        // set skip to false and then fall through into default, so the base class still sees them.
        // Any other tag goes to the base class only.
        switch (tag) {
            case CHECK_ID_FORMAT:
                param.skip = true;
                break;
            case GET_DEVICE_LIST:
            case GET_PRIVATE_INFO:
            case REMOVE_SHARE_DEVICE:
            case ADD_TO_SERVER:
                param.skip = false;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean preTask) {
        switch (tag) {
            // A successful connect is logged. The password layout is set only while no wrong
            // password has been counted, so after a retry through the dialog the layout is left as
            // it was.
            case CONNECT_DEVICE_2:
                mConnectDeviceResult = true;
                dismissLoading();
                mConnectDeviceEndTime = SystemClock.uptimeMillis();
                recordConnectLog();
                if (mPwdErrCount == 0) {
                    setPwdLayout();
                }
                break;
            default:
                super.onTaskChanged(tag, data, preTask);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object errCode) {
        switch (tag) {
            case CONNECT_DEVICE_2:
                dismissLoading();
                // Code -25 only dismisses the loading. Code -24 counts a wrong password: the first
                // opens the password dialog, the second, with CONNECT_RETRY_COUNT 2, opens the
                // drop dialog. Other codes just dismiss the loading.
                int code = (int) errCode;
                if(code == -25) {

                } else if(code == -24) {
                    // 密码错误累计2次
                    mPwdErrCount++;
                    if(mPwdErrCount == CONNECT_RETRY_COUNT) {
                        showErrorTipDialog();
                    } else {
                        showPwdDialog();
                    }
                }
                break;
            default:
                super.onTaskError(tag, errCode);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object errCode, long execTime) {
        switch (tag) {
            case CONNECT_DEVICE_2:
                // Below 15000 ms total the timeout only counts as another attempt and false is
                // returned. For example, a timeout at execTime 10000 bumps mConnectDeviceCount,
                // while one at 15000 ends the loading, logs a failed connect and returns true.
                if(execTime < 15000L) { // 未达到总超时时间，则计数增加
                    mConnectDeviceCount++;
                    return false;
                } else {
                    dismissLoading();
                    mConnectDeviceResult = false;

                    mConnectDeviceEndTime = SystemClock.uptimeMillis();
                    recordConnectLog();
                    return true;
                }
            default:
                return super.onTaskTimeout(tag, errCode, execTime);
        }
    }

    /**
     * NONE and FORCE_RANDOM hide the field, since no user input is used. FORCE_USER_INPUT shows it
     * without the "can be empty" tip, and other types show both.
     */
    private void setPwdLayout() {
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.NONE || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            mPwdLayout.setVisibility(View.GONE);
        } else {
            if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
                mPwdTipTv.setVisibility(View.GONE);
            }
            mPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is built once and reused. Its cancel button is hidden, so confirming a password
     * is the only way forward from it; later calls only show it again if hidden.
     */
    private void showPwdDialog() {
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.show();

            mPwdDialog.mTitleTv.setText(SRC_addDevice_enter_password);
            mPwdDialog.mSubTitleTv.setText(SRC_adddevice_has_set_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);

            mPwdDialog.mCancelBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these 15s are raw pixels.
            subTitleParams.setMargins(15, 15, 15, 0);
            mPwdDialog.mSubTitleTv.setLayoutParams(subTitleParams);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
            mPwdDialog.mPwdEt.setHint("");

            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.src_c84));
            mPwdDialog.mCommitBtn.setBackground(getResources().getDrawable(R.drawable.device_selector_button_right_round_bg));

            mPwdDialog.setOnClickBtnListener(this);
            mPwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPwdDialog.dismiss();
                }
            });
        }

        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    @Override
    public void OnClickConfirm(String username, String password) {
        if (mSetupInfo != null) {
            mSetupInfo.setDevicePassword(password);
            execConnectDeviceTask();
        }
    }

    /**
     * Non-cancelable dialog with only one button, shown after the wrong-password limit; that
     * button returns to the first activity of the flow.
     */
    private void showErrorTipDialog() {
        if(mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();

            mTipDialog.setCancelable(false);
            mTipDialog.setCanceledOnTouchOutside(false);
            mTipDialog.mContentTv.setText(SRC_adddevice_reset_password_due_to_error);

            mTipDialog.mConfirmBtn.setVisibility(View.GONE);
            mTipDialog.mCancelBtn.setText(SRC_cloud_error_tips_drop);
            mTipDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c84));

            mTipDialog.setContentMargins(28f,48f,28f,40f);

            mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                }

                @Override
                public void cancel(View v) {
                    backToFirstActivity(true);
                }

                @Override
                public void dismiss(boolean backClicked) {

                }
            });
        }

        if(!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    private void turnToResetDevice() {
        mResetDevice = true;
        mSetupInfo.setPrivateInfo(null);

        Router.build("com.dalvafen.device.activity.ResetQrPairDeviceActivity")
                .with(AddQrPairDeviceSuccessFengKangActivity.BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                .with("bundle_reset_device", true)
                .go(this);
        finish();
    }

    /**
     * 检查密码格式
     * @param password 密码
     * @return true 不违规，false 包含不支持的字符
     */
    private boolean checkPwdFormat(String password) {
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT && TextUtils.isEmpty(password)) {
            JAToast.show(this, SRC_adddevice_device_password_cannot_be_empty);
            return false;
        }

        if (password.length() > MAX_PASSWORD_LENGTH) {
            JAToast.show(this, SRC_password_tips_length);
            return false;
        }

        if (RegularUtil.isContainChinese(password)) {
            JAToast.show(this, SRC_cannot_contain_chinese);
            return false;
        }

        if (RegularUtil.isContainAngle(password)) {
            JAToast.show(this, SRC_login_password_contains_unsupportrd_character);
            return false;
        }

        if (RegularUtil.isContainUnsupportedSpecialChar(password)) {
            JAToast.show(this, SRC_login_password_contains_unsupportrd_character);
            return false;
        }

        if (!RegularUtil.isDevPwdMatchCorrect(password)) {
            JAToast.show(this, SRC_login_password_contains_unsupportrd_character);
            return false;
        }

        if (!RegularUtil.isURLEncodeSupport(password)) {
            JAToast.show(this, SRC_login_password_contains_unsupportrd_character);
            return false;
        }

        return true;
    }

    /**
     * Sends a password change over a set session with the setup info's device user and a 15000 ms
     * timeout. The result is posted to the main thread. Whether the change succeeds or fails,
     * execAddTask runs afterwards, so the add is never blocked by it.
     */
    private void modifyPwd(final String newPwd) {
        if (null == mDeviceWrapper) {
            return;
        }
        showLoading(false);

        final long startTime = SystemClock.uptimeMillis();
        mDeviceWrapper.getDevice().getOptions(0).newSetSession().modifyPassword(mSetupInfo.getDeviceUser(), newPwd).closeAfterFinish().setTimeout(CONNECT_TIMEOUT*3).usePassword().addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(final MonitorDevice device, final int resultCode, final int flag, final int result) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AddLogCollector simpleLogCollector = AddLogCollector.restore();
                                if(simpleLogCollector != null) {
                                    long usedTime = SystemClock.uptimeMillis() - startTime;
                                    // Logs [1, usedTime] on resultCode 0 and [0, usedTime]
                                    // otherwise.
                                    int exec_result = 1;
                                    if (resultCode == 0) {
                                        exec_result = 1;
                                    } else {
                                        exec_result = 0;
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(exec_result);
                                    jsonArray.put(usedTime);
                                    simpleLogCollector.setPWDInfo(jsonArray);

                                    Object originResult = simpleLogCollector.getResult();
                                    if(originResult instanceof JSONArray) {
                                        try {
                                            JSONArray result = (JSONArray)originResult;
                                            // Removes element 1 of the stored result and appends
                                            // the sum at the end. For a two-element result [r,
                                            // 3000] and usedTime 1200 this gives [r, 4200].
                                            long originTime = (long) result.get(1);
                                            result.remove(1);
                                            result.put(originTime + usedTime);
                                            simpleLogCollector.result(result);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if(resultCode != 0) {
                                    // On failure the stored password is cleared, so the add that
                                    // follows sends no password in place of the one that was not
                                    // set.
                                    mSetupInfo.setDevicePassword("");
                                    JAToast.show(AddQrPairDeviceSuccessFengKangActivity.this, SRC_password_change_failure);
                                }
                                execAddTask();

                            }
                        });
                    }
                })
                .commit();
        // Set right after commit, before the result arrives, so the new password is in the setup
        // info until a failure clears it.
        mSetupInfo.setDevicePassword(newPwd);
    }

    /**
     * 执行新增流程
     */
    private void execAddTask() {
        // An empty field falls back to the hint, which holds the default nickname set in initView
        // or onDefaultNickSet.
        String nick = mNickEdt.getText().toString();
        String finalNick = TextUtils.isEmpty(nick) ? mNickEdt.getHint().toString() : nick;
        mSetupInfo.setDeviceNick(finalNick);

        // 本地模式，直接添加到DeviceList
        if(mLocalMode) {
            // addLocalDevice returns false only when the API is not in local mode. In that case
            // the flow falls through to the server task chain.
            if(addLocalDevice()) {
                return;
            }
        }

        // The task chain starts only when mIsFinish is false; both edit flags are set before
        // doFirstTask.
        if(!mIsFinish) {
            mEditMode = true;
            mAddAndEditMode = true;
            showLoading(false);
            doFirstTask();
        }
    }

    @Override
    protected boolean handleError(int errCode, BaseInfo baseInfo) {
        // Codes 3001 and 3303 upload the log, unbind any bound third-party device and show the
        // drop dialog, returning true so the base class does not handle them too.
        switch (errCode) {
            case 3001:
            case 3303:
                handleUploadLog(errCode);
                unbindThirdDeviceIfBound();
                dismissLoading();
                showErrDialog();
                return true;
            default:
                return super.handleError(errCode, baseInfo);
        }
    }

    @Override
    protected void showSuccessToast() {
        // No success toast on this page
    }

    /**
     * Built once, non-cancelable, with only a confirm button that returns to the first activity of
     * the flow.
     */
    private void showErrDialog() {
        if(mErrDialog == null) {
            mErrDialog = new CommonTipDialog(this);
            mErrDialog.show();
            mErrDialog.setCanceledOnTouchOutside(false);
            mErrDialog.setCancelable(false);

            mErrDialog.hideCancelBtn();
            mErrDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mErrDialog.mConfirmBtn.setText(SRC_cloud_error_tips_drop);
            mErrDialog.mContentTv.setText(SRC_adddevice_Isolation_equipment);
            mErrDialog.setContentMargins(10f,44f,10f,28f);

            mErrDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    backToFirstActivity(true);
                }

                @Override
                public void cancel(View v) {}

                @Override
                public void dismiss(boolean backClicked) {}
            });
        }

        if(!mErrDialog.isShowing()) {
            mErrDialog.show();
        }
    }

    @Override
    protected void onIPCWifiConnected() {
        super.onIPCWifiConnected();
        handleError();
    }

    @Override
    protected void handleError() {
        super.handleError();
        dismissLoading();
    }

    /**
     * Returns true whenever it took charge, including when validation fails and only a toast is
     * shown. A temporary entry for this UID is updated with modifyDevice; otherwise the device is
     * added with addDeviceWithType. Success caches the Wi-Fi info and finishes the task.
     */
    private boolean addLocalDevice() {
        if (!OpenAPIManager.getInstance().isLocalMode()){
            return false;
        }
        int paramCode = checkParamAvailable();
        if (paramCode != 0){
            handleInvalidParam(paramCode);
            return true;
        }
        showLoading(false);
        DeviceWrapper findWrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());

        if(findWrapper != null && findWrapper.isTemporaryDev()) {
            OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(), null, mSetupInfo.getDeviceUser(),
                    mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), null, true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                            if(e == null && integer != null && integer == 1) {
                                cacheApInfo();
                                onTaskFinish();
                            } else {
                                showAddFailure();
                            }
                        }
                    });
        } else {
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken, mSetupInfo.getEseeId(), null,
                    mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(),
                    mSetupInfo.getChannelCount(), mSetupInfo.getDetail(), mSetupInfo.getSerialId(), 0, null, true,
                    UserCache.getInstance().getUserName(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                            if(integer == 1) {
                                cacheApInfo();
                                onTaskFinish();
                            } else {
                                showAddFailure();
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Loading is dismissed first. The toast is posted with runOnUiThread so it runs on the main
     * thread whichever thread the API result arrives on.
     */
    private void showAddFailure() {
        dismissLoading();
        if(!isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JAToast.show(AddQrPairDeviceSuccessFengKangActivity.this, SRC_addDevice_add_failure);
                }
            });
        }
    }

    /**
     * Stores the device id with the user's Wi-Fi SSID and password as JSON. The cache file name
     * under tmp/ is the encoded bytes of "AP" plus the user name plus the device id, so each user
     * and device has its own file.
     */
    private void cacheApInfo() {
        ApInfo apInfo = new ApInfo();
        apInfo.setEseeid(mSetupInfo.getEseeId());
        apInfo.setSsid(mSetupInfo.getUserWifi().getSSID());
        apInfo.setPwd(mSetupInfo.getUserWifi().getPassword());
        FileUtil.writeStringToFile(JAGson.getInstance().toJson(apInfo), FileUtil.getCacheDir("tmp/" + EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + apInfo.getEseeid()).getBytes())));
    }

    @Override
    protected boolean shouldCheckCloudPromotion() {
        return !OpenAPIManager.getInstance().isLocalMode();
    }

    /**
     * The system field is "TUTK" only when a TUTK id is present and "" otherwise. The verify value
     * is generated from the current time, the device user and the password.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSystem(TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "" : "TUTK");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    @Override
    protected void onTaskFinish() {
        AddLogCollector logCollector = AddLogCollector.restore();
        if(logCollector != null) {
            logCollector.upload();
        }
        super.onTaskFinish();
    }

    /**
     * Outside local mode, a temporary entry found for this UID is deleted on the server. Whatever
     * the result, the wrapper's AP list is cleared in the callback.
     */
    private void deleteTempDevice() {
        if(mDeviceWrapper != null && !mLocalMode) {
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());
            if(wrapper != null && wrapper.isTemporaryDev()) {
                OpenAPIManager.getInstance().getDeviceController().deleteDevice(mAccessToken, wrapper.getInfo().getDevice_id(), true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        mDeviceWrapper.getAp().clear();
                    }
                });
            }
        }
    }

    private void recordConnectLog() {
        // The entry [result, usedTime, attempts] is written only when usedTime is positive,
        // otherwise an empty array is stored. usedTime is still added to the stored total either
        // way, through the same remove-and-append step as in modifyPwd.
        long usedTime = mConnectDeviceEndTime - mConnectDeviceStartTime;
        JSONArray jsonArray = new JSONArray();
        if(usedTime > 0) {
            jsonArray.put(mConnectDeviceResult ? 1 : 0);
            jsonArray.put(usedTime);
            jsonArray.put(mConnectDeviceCount);
        }

        AddLogCollector addLogCollector = AddLogCollector.restore();
        if(addLogCollector == null) {
            addLogCollector = new AddLogger();
        }
        addLogCollector.setConnectInfo(jsonArray);

        Object originResult = addLogCollector.getResult();
        if(originResult instanceof JSONArray) {
            try {
                JSONArray result = (JSONArray)originResult;
                long originTime = (long) result.get(1);
                result.remove(1);
                result.put(originTime + usedTime);
                addLogCollector.result(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when all checks pass, else the first failing code: -6, -7 or -21 for the password,
     * -8 or -9 for the user, -14 or -15 for the nickname. Null fields skip their checks. The
     * trimmed user and the formatted nickname are written back, so "  admin " is saved as "admin".
     */
    private int checkParamAvailable(){
        String devicePassword = mSetupInfo.getDevicePassword();
        if (devicePassword != null){
            if (devicePassword.length() > MAX_PASSWORD_LENGTH) {
                return -6;
            } else if(RegularUtil.isContainUnsupportedSpecialChar(devicePassword)) {
                return -7;
            }else if(!RegularUtil.isURLEncodeSupport(devicePassword) || !RegularUtil.isDevPwdMatchCorrect(devicePassword)){
                return -21;
            }
        }

        String deviceUser = mSetupInfo.getDeviceUser();
        if (deviceUser != null){
            deviceUser = deviceUser.trim();
            if (deviceUser.length() == 0 || deviceUser.length() > 20) {
                return -8;
            } else if(RegularUtil.isContainSpecialChar(deviceUser)) {
                return -9;
            }
            mSetupInfo.setDeviceUser(deviceUser);
        }

        String deviceNick = mSetupInfo.getDeviceNick();
        if (deviceNick != null){
            // The default nickname skips the emoji check and formatting. A nickname that formats
            // to empty falls back to the default, and the length limit then applies to whichever
            // value results.
            if(!deviceNick.equals(DeviceSetupInfo.defaultNick)) {
                if(NickHandleTool.isContainEmoji(deviceNick)) {
                    return -14;
                }
                deviceNick = NickHandleTool.formatNick(deviceNick);
                if(TextUtils.isEmpty(deviceNick)) {
                    deviceNick = DeviceSetupInfo.defaultNick;
                }
                mSetupInfo.setDeviceNick(deviceNick);
            }

            if(LimitStringTool.isMoreThanLimitCount(deviceNick, LIMIT_NAME_LENGTH)) {
                return -15;
            }
        }

        return 0;
    }

    /**
     * Maps each code from checkParamAvailable to its toast text; -8 and -9 share one message, and
     * any code not listed shows nothing.
     */
    private void handleInvalidParam(int errorCode){
        String toastStr = null;
        switch (errorCode){
            case -6:
                toastStr = getSourceString(SRC_password_tips_length);
                break;
            case -7:
                toastStr = getSourceString(SRC_login_password_without_special_charcters);
                break;
            case -8:
            case -9:
                toastStr = getSourceString(SRC_addDevice_userName_error);
                break;
            case -21:
                toastStr = getSourceString(SRC_login_password_contains_unsupportrd_character);
                break;
            case -15:
                toastStr = getSourceString(SRC_devSetting_name_length_not_more_than_15);
                break;
            case -14:
                toastStr = getSourceString(SRC_addDevice_nickname_error);
                break;
        }

        if (null != toastStr){
            showToast(toastStr);
        }
    }

}
