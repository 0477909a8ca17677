package com.dalvafen.device.activity.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加设备到服务器基类: runs the steps that put a device in the account (by its cloud id): check the
 * id, fetch the account's devices and the local store, check the name, ask the device's data and
 * third-party platform, drop an old share of it, add it (or, when the account holds it already,
 * change it), and look for a cloud-storage offer. The screen starts the steps with
 * {@link #doFirstTask()}; each step's task gets its arguments from {@link #getTaskParam}, and the
 * next step follows when one is done. When all are done the device is in the account
 * ({@link #onTaskFinish()}); a failed step ends the flow ({@link #handleError()}).
 * <p>
 * {@link #genDefaultNick} works out a default name the account does not use yet.
 */
public abstract class Add2ServerActivity extends DeviceTaskActivity {

    private static final String TAG = "MyAdd2ServerActivity";

    /** Route of the cloud-storage offer shown after adding. */
    private static final String ROUTE_CLOUD_PROMOTION = "com.dalvafen.device.activity.CloudPromotionActivity";
    /** Extra of the home screen: the page to show. */
    public static final String EXTRA_MAIN_PAGE = "main_page";
    /** Time after which a failing network step is given up, ms. */
    private static final long NETWORK_GIVE_UP_TIME = 15 * 1000L;

    /** A request of the screen's own, cancelled when the screen closes. */
    protected long mHttpTag;
    /** 流程已完成 */
    protected boolean mIsFinish;
    /** 流程进行中显示遮罩 (loading) */
    protected boolean mShowCover;
    /** The user set the name or password: a device the account holds already is changed. */
    protected boolean mEditMode;
    /** The device is added and then its name and password are set. */
    protected boolean mAddAndEditMode;

    private DeviceTaskManager mNickTaskManager;
    private DeviceSetupInfo mNickInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        if (mNickTaskManager != null) {
            mNickTaskManager.clearTask();
            mNickTaskManager = null;
        }
    }

    /**
     * Starts the steps from the first one.
     */
    protected void doFirstTask() {
        if (mTaskManager == null) {
            initTask(DeviceSetupType.ID);
        } else {
            mTaskManager.stopTask();
            mTaskManager.setType(mTaskManager.getType() == null ? DeviceSetupType.ID : mTaskManager.getType());
        }
        if (mShowCover) {
            showLoading(false);
        }
        goOn();
    }

    /**
     * Runs the next step; a step whose task cannot start ends the flow.
     */
    private void goOn() {
        if (!doNextTask()) {
            handleUploadLog(-1);
            handleError();
        }
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_ID_FORMAT:
            case CHECK_NICK_EXIST:
            case GET_DEVICE_INFO:
                param.objects = new Object[]{mSetupInfo};
                break;
            case GET_DEVICE_LIST:
                param.objects = new Object[]{mAccessToken, null, DeviceSetupInfo.isLocalAPI};
                break;
            case GET_PRIVATE_INFO:
                param.objects = new Object[]{mAccessToken, mSetupInfo, DeviceSetupInfo.isLocalAPI};
                break;
            case THIRD_DEVICE_PARAMS:
                param.objects = new Object[]{mSetupInfo, 1};
                break;
            case REMOVE_SHARE_DEVICE:
                // 只有以分享方式持有该设备时才需要删除分享
                if (mSetupInfo.getlDeviceId() >= 0 || DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                }
                param.objects = new Object[]{mAccessToken, mSetupInfo};
                break;
            case ADD_TO_SERVER:
                // 账号中已有该设备，改为修改
                if (mSetupInfo.getlDeviceId() > 0) {
                    param.skip = true;
                }
                param.objects = new Object[]{mAccessToken, mSetupInfo};
                break;
            case MODIFY_ON_SERVER:
                if (mSetupInfo.getlDeviceId() <= 0 || !(mEditMode || mAddAndEditMode)) {
                    param.skip = true;
                }
                param.objects = new Object[]{mAccessToken, mSetupInfo};
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (!shouldCheckCloudPromotion()) {
                    param.skip = true;
                }
                param.objects = new Object[]{mSetupInfo};
                break;
            default:
                param.objects = new Object[]{mSetupInfo};
                break;
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean finished) {
        if (!finished || mTaskManager == null || tag != mTaskManager.getCurrentTask()) {
            return;
        }
        if (tag == DeviceSetupTag.GET_DEVICE_LIST && result instanceof DeviceListInfo) {
            mSetupInfo.setDeviceList(toTempList((DeviceListInfo) result));
        }
        goOn();
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        if (mTaskManager == null || tag != mTaskManager.getCurrentTask()) {
            return;
        }
        if (tag == DeviceSetupTag.CHECK_NICK_EXIST && object instanceof String) {
            // 昵称已被使用，使用生成的新昵称
            mSetupInfo.setDeviceNick((String) object);
            goOn();
            return;
        }
        int code = object instanceof Integer ? (Integer) object
                : object instanceof BaseInfo ? ((BaseInfo) object).getError() : -1;
        if (!handleError(object)) {
            showImageToast(R.mipmap.equipment_tip_1,
                    getSourceString(SrcStringManager.SRC_addDevice_add_failure) + "(" + code + ")");
        }
        handleUploadLog(code);
        handleError();
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long duration) {
        if (mTaskManager == null || tag != mTaskManager.getCurrentTask()) {
            return true;
        }
        boolean stopped = !mTaskManager.isTaskRunning(tag);
        if (!stopped && duration < NETWORK_GIVE_UP_TIME) {
            return false;
        }
        if (DeviceTool.isConnectOnIPC(this)) {
            onIPCWifiConnected();
            handleUploadLog(TaskErrorParam.Constants.NETWORK_ERROR);
            handleError();
        } else {
            handleDefaultTimeout(object, getSourceString(SrcStringManager.SRC_addDevice_network_failure));
            handleUploadLog(TaskErrorParam.Constants.NETWORK_ERROR);
            handleError();
        }
        return true;
    }

    @Override
    protected void onTaskFinish() {
        mIsFinish = true;
        dismissLoading();
        handleUploadLog(1);
        showSuccessToast();
        if (shouldCheckCloudPromotion() && !TextUtils.isEmpty(mSetupInfo.getCloudUrl())) {
            Router.build(ROUTE_CLOUD_PROMOTION)
                    .with("bundle_device_setup_info", mSetupInfo)
                    .go(this);
            finish();
        } else {
            backToMain(1, true, 0);
        }
    }

    /**
     * The flow failed: its tasks stop and the user may try again.
     */
    protected void handleError() {
        if (mTaskManager != null) {
            mTaskManager.stopTask();
        }
        mIsFinish = false;
        dismissLoading();
    }

    /**
     * The phone is still on the device's own hotspot, so the server cannot be reached.
     */
    protected void onIPCWifiConnected() {
        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_adddevice_need_network);
    }

    protected void showSuccessToast() {
        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_completion);
    }

    /**
     * Whether the cloud-storage offer is looked for after adding.
     */
    protected boolean shouldCheckCloudPromotion() {
        return !DeviceSetupInfo.isLocalAPI;
    }

    /**
     * Goes home after adding.
     *
     * @param page        the home page to show
     * @param refreshList whether the home screen reloads the device list
     * @param tipResId    a message to show first, 0 for none
     */
    protected void backToMain(int page, boolean refreshList, int tipResId) {
        if (tipResId != 0) {
            showToast(tipResId);
        }
        Router.build(ROUTE_HOME)
                .with(EXTRA_MAIN_PAGE, page)
                .with(EXTRA_REFRESH_LIST, refreshList)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .go(this);
        finish();
    }

    protected void showImageToast(int imageRes, int textRes) {
        showImageToast(imageRes, getSourceString(textRes));
    }

    protected void showImageToast(int imageRes, String text) {
        if (isFinishing()) {
            return;
        }
        AlertToast toast = new AlertToast(this);
        toast.setImageResource(imageRes);
        toast.setImageText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Records the end of the add in the add statistics: 1 for success, else the error code. A
     * failure ends the statistics of this add and sends them.
     */
    protected void handleUploadLog(int result) {
        long costTime = mTaskManager == null ? 0 : mTaskManager.getCostTime();
        AddLogCollector addLog = AddLogCollector.restore();
        if (addLog != null) {
            JSONArray array = new JSONArray();
            array.put(result);
            long originTime = 0;
            Object origin = addLog.getResult();
            if (origin instanceof JSONArray && ((JSONArray) origin).length() > 1) {
                try {
                    originTime = ((JSONArray) origin).getLong(1);
                } catch (JSONException ignore) {
                }
            }
            array.put(originTime + costTime);
            addLog.result(array);
            if (result != 1) {
                addLog.upload();
            }
        }
        AddDeviceLogCollector addDeviceLog = AddDeviceLogCollector.restore();
        if (addDeviceLog != null) {
            if (mSetupInfo != null) {
                addDeviceLog.deviceId(mSetupInfo.getEseeId());
            }
            addDeviceLog.result(result == 1 ? 0 : result);
            addDeviceLog.upload();
        }
    }

    /**
     * Frees the device on its third-party platform when this add bound it there and the add
     * failed.
     */
    protected void unbindThirdDeviceIfBound() {
        if (mSetupInfo == null || mSetupInfo.getThirdDeviceInfo() == null
                || mSetupInfo.getThirdDeviceInfo().getBind() != 1) {
            return;
        }
        final ThirdDeviceInfo thirdInfo = mSetupInfo.getThirdDeviceInfo();
        OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(mSetupInfo.getEseeId(), false,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo result, IOException e) {
                        if (status != null && status == 1) {
                            thirdInfo.setBind(0);
                        }
                        LogcatUtil.d(TAG, "unbindThirdDevice: " + status);
                    }
                });
    }

    /**
     * Works out a default name for the device that no device of the account uses: the general
     * default, numbered when taken. The result becomes {@link DeviceSetupInfo#defaultNick} and is
     * passed to {@link #onDefaultNickSet}.
     */
    protected void genDefaultNick(DeviceSetupInfo setupInfo) {
        if (setupInfo == null) {
            return;
        }
        if (mNickTaskManager != null) {
            mNickTaskManager.clearTask();
        }
        mNickInfo = new DeviceSetupInfo();
        mNickInfo.setEseeId(setupInfo.getEseeId());
        mNickInfo.setDeviceId(setupInfo.getDeviceId());
        mNickInfo.setDeviceNick(DeviceSetupInfo.defaultNick);
        mNickTaskManager = new DeviceTaskManager(this);
        mNickTaskManager.setType(DeviceSetupType.GEN_NICK);
        mNickTaskManager.setCallback(new OnTaskChangedListener() {
            @Override
            public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
                // 无网络时保留默认昵称
                return true;
            }

            @Override
            public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean isExecute) {
                if (!isExecute) {
                    return;
                }
                if (taskTag == DeviceSetupTag.GET_DEVICE_LIST && object instanceof DeviceListInfo) {
                    mNickInfo.setDeviceList(toTempList((DeviceListInfo) object));
                }
                if (taskTag == DeviceSetupTag.CHECK_NICK_EXIST) {
                    setDefaultNick(mNickInfo.getDeviceNick());
                    return;
                }
                nextNickTask();
            }

            @Override
            public void onTaskError(DeviceSetupTag taskTag, Object object) {
                if (taskTag == DeviceSetupTag.CHECK_NICK_EXIST && object instanceof String) {
                    setDefaultNick((String) object);
                } else if (taskTag == DeviceSetupTag.GET_PRIVATE_INFO) {
                    nextNickTask();
                }
            }
        });
        nextNickTask();
    }

    private void nextNickTask() {
        if (mNickTaskManager == null) {
            return;
        }
        DeviceSetupTag tag = mNickTaskManager.nextTask();
        if (tag == null) {
            return;
        }
        Object[] args;
        switch (tag) {
            case GET_DEVICE_LIST:
                args = new Object[]{mAccessToken, null, DeviceSetupInfo.isLocalAPI};
                break;
            case GET_PRIVATE_INFO:
                args = new Object[]{mAccessToken, mNickInfo, DeviceSetupInfo.isLocalAPI};
                break;
            default:
                args = new Object[]{mNickInfo};
                break;
        }
        if (!mNickTaskManager.doTask(tag, 0, args)) {
            nextNickTask();
        }
    }

    private void setDefaultNick(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        String oldNick = DeviceSetupInfo.defaultNick;
        DeviceSetupInfo.defaultNick = nick;
        DeviceSetupInfo.hasNickSet = true;
        onDefaultNickSet(oldNick, nick);
    }

    /**
     * The default name was worked out.
     */
    protected void onDefaultNickSet(String oldNick, String newNick) {
        LogcatUtil.d(TAG, "onDefaultNickSet: " + oldNick + " -> " + newNick);
    }

    private static DeviceTempListInfo toTempList(DeviceListInfo listInfo) {
        DeviceTempListInfo temp = new DeviceTempListInfo();
        temp.setList(listInfo.getList());
        temp.setCount(listInfo.getCount());
        temp.setGotTime(System.currentTimeMillis());
        return temp;
    }
}
