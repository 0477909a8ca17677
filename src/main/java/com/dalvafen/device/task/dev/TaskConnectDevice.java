package com.dalvafen.device.task.dev;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * 设备配置Task--连接设备: connects to the device with the user and password of the setup info,
 * to learn that it is reachable and that the password is right.
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo info[, boolean localMode[, boolean release]])}. In
 * local mode the device of the local list is used when it is there. With release the connection
 * is closed once the answer is known; otherwise a connection that succeeded stays open for the next steps.
 * <p>
 * Reports: done with the setup info once connected; error -24 when the password was refused
 * {@link #setAuthFailedCount} times in a row, -25 when the device is offline. Other failures are
 * retried every second; the task's timeout is reported for the screen to decide.
 */
public class TaskConnectDevice extends BaseTask {

    private static final String TAG = "MyTaskConnectDevice";

    /** 连接状态: 已连接 */
    private static final int STATUS_CONNECTED = 6;
    /** 连接状态: 连接失败 */
    private static final int STATUS_FAILED = 2;
    private static final long RETRY_DELAY = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DeviceSetupInfo mSetupInfo;
    private boolean mLocalMode;
    private boolean mRelease;
    private int mAuthFailedCount = 1;
    private int mAuthFailed;
    private DeviceWrapper mWrapper;
    private boolean mTemporary;

    private final DeviceEventCallback mEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(final MonitorDevice device, final int status, final int index) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleConnectChanged(device, status, index);
                }
            });
        }
    };

    public TaskConnectDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    /**
     * @param count refusals of the password in a row after which the task fails with -24
     */
    public void setAuthFailedCount(int count) {
        mAuthFailedCount = Math.max(1, count);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        mLocalMode = false;
        mRelease = false;
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                mLocalMode = (boolean) params[1];
            }
            if (params.length > 2) {
                mRelease = (boolean) params[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStart() {
        mAuthFailed = 0;
        releaseDevice(false);
        DeviceWrapper wrapper = mLocalMode ? DeviceListManager.getDefault().findDevice(mSetupInfo.getEseeId()) : null;
        mTemporary = wrapper == null;
        if (wrapper == null) {
            wrapper = DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo(mSetupInfo));
        }
        if (wrapper == null) {
            requestError(-1);
            return;
        }
        mWrapper = wrapper;
        mWrapper.getDevice().registerEventCallback(mEventCallback);
        connect();
    }

    @Override
    protected void onTaskStop() {
        mHandler.removeCallbacksAndMessages(null);
        // still running: the task restarts, and the device of this run is not kept
        releaseDevice(mRelease || mIsRunning);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(null, true);
    }

    private void connect() {
        if (!mIsRunning || mWrapper == null) {
            return;
        }
        int ret = mWrapper.getDevice().connect(0);
        LogcatUtil.d(TAG, "connect() " + mSetupInfo.getEseeId() + " ret = " + ret);
    }

    private void handleConnectChanged(MonitorDevice device, int status, int index) {
        if (!mIsRunning || mWrapper == null || device != mWrapper.getDevice() || index != 0) {
            return;
        }
        LogcatUtil.d(TAG, "onConnectChanged() status = " + status);
        if (status == STATUS_CONNECTED) {
            updateState(TaskStateHelper.VCON.GOT);
            requestComplete(mSetupInfo, true);
            return;
        }
        if (status != STATUS_FAILED) {
            return;
        }
        String connectKey = device.getConnectKey();
        if (device.getConnector().isAuthFailed(connectKey, 0)) {
            updateState(TaskStateHelper.VCON.AUTH_FAILED);
            if (++mAuthFailed >= mAuthFailedCount) {
                releaseDevice(true);
                requestError(-24);
                return;
            }
        } else if (device.getConnector().isOffline(connectKey, 0)) {
            releaseDevice(true);
            requestError(-25);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, RETRY_DELAY);
    }

    /**
     * The record of the device being added, for a temporary device that reaches it.
     */
    public static DeviceInfo genDeviceInfo(DeviceSetupInfo setupInfo) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(setupInfo.getEseeId());
        deviceInfo.setTutkid(setupInfo.getTutkId());
        deviceInfo.setSystem(TextUtils.isEmpty(setupInfo.getTutkId()) ? "" : "TUTK");
        deviceInfo.setDevice_user(setupInfo.getDeviceUser());
        deviceInfo.setDevice_password(setupInfo.getDevicePassword());
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                setupInfo.getDeviceUser(), setupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(Math.max(1, setupInfo.getChannelCount()));
        deviceInfo.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    private void releaseDevice(boolean disconnect) {
        if (mWrapper == null) {
            return;
        }
        MonitorDevice device = mWrapper.getDevice();
        device.unregisterEventCallback(mEventCallback);
        if (disconnect && mTemporary) {
            device.disconnect(0);
            device.release();
        }
        mWrapper = null;
    }
}
