package com.dalvafen.device.task;

import android.content.Context;
import android.os.SystemClock;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskConnectBluetooth;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;
import com.dalvafen.device.task.bluetooth.TaskSendWifiInfoByBT;
import com.dalvafen.device.task.common.TaskCheckGroupNameExist;
import com.dalvafen.device.task.common.TaskCheckIDFormat;
import com.dalvafen.device.task.common.TaskCheckIPExist;
import com.dalvafen.device.task.common.TaskCheckIPFormat;
import com.dalvafen.device.task.common.TaskCheckNickExist;
import com.dalvafen.device.task.common.TaskGenerateDetail;
import com.dalvafen.device.task.common.TaskShowConnectWifi;
import com.dalvafen.device.task.common.TaskShowPasswordInput;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskGetDeviceSetupInfo;
import com.dalvafen.device.task.dev.TaskSetTimezone;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.task.http.TaskAddDevice2Server;
import com.dalvafen.device.task.http.TaskAddGroup2Server;
import com.dalvafen.device.task.http.TaskCanBuyCloud;
import com.dalvafen.device.task.http.TaskGetDeviceInfoOnServer;
import com.dalvafen.device.task.http.TaskGetGroupList;
import com.dalvafen.device.task.http.TaskGetPrivateInfo;
import com.dalvafen.device.task.http.TaskGetTutkBond;
import com.dalvafen.device.task.http.TaskModifyDeviceOnServer;
import com.dalvafen.device.task.http.TaskModifyGroupOnServer;
import com.dalvafen.device.task.http.TaskRemoveShareDevice;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.http.TaskSearchDeviceOnServer;
import com.dalvafen.device.task.wifi.TaskConnectWifi;
import com.dalvafen.device.task.wifi.TaskConnectWifiQ;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.task.wifi.TaskSendWifiInfo;
import com.dalvafen.device.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 设备任务管理: walks the steps of one way of adding a device ({@link TaskCollections}) and runs
 * the task of each step.
 * <p>
 * The screen asks for the next step ({@link #nextTask()}), gives the step's arguments
 * ({@link #doTask}) or skips it ({@link #skipTask()}), and hears of the tasks through the
 * listener. A task is made once per step and kept for the flow. The progress is the percentage
 * the step table gives for the step running, the one it ends at (or the share of steps up to it
 * when the table has none).
 */
public class DeviceTaskManager {

    private static final String TAG = "MyDeviceTaskManager";

    /** Timeout of a device connection step, ms. */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /** Timeout of the search for one device, ms. */
    private static final int SEARCH_TIMEOUT = 30 * 1000;
    /** Timeout of joining a Wi-Fi network, ms. */
    private static final int WIFI_TIMEOUT = 20 * 1000;

    /** The steps of each way of adding, read once from the step tables. */
    private static final Map<DeviceSetupType, Object[][]> STEP_TABLES = new EnumMap<>(DeviceSetupType.class);

    private final Context mContext;
    private final Map<DeviceSetupTag, BaseTask> mTasks = new EnumMap<>(DeviceSetupTag.class);
    private final List<DeviceSetupTag> mSteps = new ArrayList<>();
    private final List<Integer> mStepProgress = new ArrayList<>();

    private OnTaskChangedListener mCallback;
    private DeviceSetupType mType;
    private int mIndex = -1;
    private int mProgress;
    private long mStartTime;

    private final OnTaskChangedListener mTaskListener = new OnTaskChangedListener() {
        @Override
        public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
            return mCallback == null || mCallback.onTaskTimeout(taskTag, object, costTime);
        }

        @Override
        public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean isExecute) {
            if (isExecute) {
                passStep(taskTag);
            }
            if (mCallback != null) {
                mCallback.onTaskChanged(taskTag, object, isExecute);
            }
        }

        @Override
        public void onTaskError(DeviceSetupTag taskTag, Object object) {
            if (mCallback != null) {
                mCallback.onTaskError(taskTag, object);
            }
        }
    };

    public DeviceTaskManager(Context context) {
        mContext = context;
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }

    /**
     * Chooses the way of adding; the steps start again from the first.
     */
    public void setType(DeviceSetupType type) {
        mType = type;
        mSteps.clear();
        mStepProgress.clear();
        for (Object[] row : stepTable(type)) {
            mSteps.add((DeviceSetupTag) row[0]);
            mStepProgress.add((Integer) row[1]);
        }
        mIndex = -1;
        mProgress = 0;
        mStartTime = SystemClock.uptimeMillis();
    }

    public DeviceSetupType getType() {
        return mType;
    }

    /**
     * Moves to the next step.
     *
     * @return the step, or null when all are done
     */
    public DeviceSetupTag nextTask() {
        if (mIndex + 1 >= mSteps.size()) {
            mIndex = mSteps.size();
            mProgress = 100;
            return null;
        }
        mIndex++;
        return mSteps.get(mIndex);
    }

    /**
     * The step reached by {@link #nextTask()}, or null before the first and after the last.
     */
    public DeviceSetupTag getCurrentTask() {
        return mIndex >= 0 && mIndex < mSteps.size() ? mSteps.get(mIndex) : null;
    }

    /**
     * Whether the task of a step is running.
     */
    public boolean isTaskRunning(DeviceSetupTag tag) {
        BaseTask task = mTasks.get(tag);
        return task != null && task.isRunning();
    }

    /**
     * Passes the current step without running it.
     */
    public void skipTask() {
        if (mIndex >= 0 && mIndex < mSteps.size()) {
            passStep(mSteps.get(mIndex));
        }
    }

    /**
     * Runs the task of a step.
     *
     * @return false when the step has no task or the arguments do not suit it
     */
    public boolean doTask(DeviceSetupTag tag, long delay, Object[] args) {
        BaseTask task = getTask(tag);
        if (task == null) {
            LogcatUtil.d(TAG, "doTask: no task for " + tag, true);
            return false;
        }
        if (mStartTime == 0) {
            mStartTime = SystemClock.uptimeMillis();
        }
        return task.exec(delay, args == null ? new Object[0] : args);
    }

    /**
     * Stops every running task.
     */
    public void stopTask() {
        for (BaseTask task : mTasks.values()) {
            task.requestStop();
        }
    }

    /**
     * Lets go of every task.
     */
    public void clearTask() {
        for (BaseTask task : mTasks.values()) {
            task.release();
        }
        mTasks.clear();
    }

    /**
     * @return 0..100
     */
    public int getProgress() {
        return mIndex >= 0 && mIndex < mSteps.size() ? Math.max(mProgress, stepProgress(mIndex)) : mProgress;
    }

    /**
     * Time since the flow started, ms.
     */
    public long getCostTime() {
        return mStartTime == 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    /**
     * The steps of a way of adding as rows of (tag, progress or null). The table is read until
     * {@link TaskCollections#getStep} finds no more rows.
     */
    private static synchronized Object[][] stepTable(DeviceSetupType type) {
        Object[][] table = STEP_TABLES.get(type);
        if (table == null) {
            List<Object[]> rows = new ArrayList<>();
            for (int row = 0; ; row++) {
                Object step = TaskCollections.getStep(type, row, 0);
                if (!(step instanceof DeviceSetupTag)) {
                    break;
                }
                Object progress = TaskCollections.getStep(type, row, 1);
                rows.add(new Object[]{step, progress instanceof Integer ? progress : null});
            }
            table = rows.toArray(new Object[0][]);
            STEP_TABLES.put(type, table);
        }
        return table;
    }

    private void passStep(DeviceSetupTag tag) {
        int index = mSteps.indexOf(tag);
        if (index < 0) {
            return;
        }
        mProgress = Math.max(mProgress, stepProgress(index));
    }

    private int stepProgress(int index) {
        Integer progress = mStepProgress.get(index);
        return progress != null ? progress : (index + 1) * 100 / mSteps.size();
    }

    private BaseTask getTask(DeviceSetupTag tag) {
        BaseTask task = mTasks.get(tag);
        if (task == null) {
            task = createTask(tag);
            if (task != null) {
                task.setCallback(mTaskListener);
                mTasks.put(tag, task);
            }
        }
        return task;
    }

    private BaseTask createTask(DeviceSetupTag tag) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                return new TaskCheckIDFormat(mContext, tag, 0);
            case CHECK_NICK_EXIST:
                return new TaskCheckNickExist(mContext, tag, 0);
            case CHECK_IP_FORMAT:
                return new TaskCheckIPFormat(mContext, tag, 0);
            case CHECK_IP_EXIST:
                return new TaskCheckIPExist(mContext, tag, 0);
            case CHECK_GP_NAME_EXIST:
                return new TaskCheckGroupNameExist(mContext, tag, 0);
            case GET_GROUP_LIST:
                return new TaskGetGroupList(mContext, tag, 0);
            case ADD_GP_TO_SERVER:
                return new TaskAddGroup2Server(mContext, tag, 0);
            case MODIFY_GP_ON_SERVER:
                return new TaskModifyGroupOnServer(mContext, tag, 0);
            case SCAN_BT_DEVICE:
                return new TaskScanBluetooth(mContext, tag, SEARCH_TIMEOUT);
            case CONNECT_BLUETOOTH:
                return new TaskConnectBluetooth(mContext, tag, CONNECT_TIMEOUT);
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                return new TaskSendWifiInfoByBT(mContext, tag, CONNECT_TIMEOUT);
            case CONNECT_DEVICE_AP:
            case CONNECT_USER_WIFI:
                return new TaskConnectWifi(mContext, tag, WIFI_TIMEOUT);
            case CONNECT_WIFI_Q:
                return new TaskConnectWifiQ(mContext, tag, 0);
            case SHOW_CONNECT_WIFI:
                return new TaskShowConnectWifi(mContext, tag, 0);
            case SHOW_PASSWORD_INPUT:
                return new TaskShowPasswordInput(mContext, tag, 0);
            case GENERATE_DEVICE_DETAIL_INFO:
                return new TaskGenerateDetail(mContext, tag, 0);
            case GET_DEVICE_LIST:
                return new TaskRequestDeviceList(mContext, tag, 0);
            case SEARCH_DEVICE_ON_SERVER_2:
                return new TaskSearchDeviceOnServer(mContext, tag, 0);
            case GET_PRIVATE_INFO:
                return new TaskGetPrivateInfo(mContext, tag, 0);
            case GET_DEVICE_INFO:
                return new TaskGetDeviceInfoOnServer(mContext, tag, 0);
            case GET_TUTK_BOND:
                return new TaskGetTutkBond(mContext, tag, 0);
            case THIRD_DEVICE_PARAMS:
                return new TaskGetThirdParams(mContext, tag, 0);
            case SEARCH_DEVICE_1:
                return new TaskScanLanDevice(mContext, tag, SEARCH_TIMEOUT);
            case SEARCH_DEVICE_2:
                return new TaskScanLanDevice(mContext, tag, 0);
            case SEND_WIFI_INFO_TO_DEVICE:
                return new TaskSendWifiInfo(mContext, tag, CONNECT_TIMEOUT);
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                return new TaskScanLanDevice(mContext, tag, SEARCH_TIMEOUT);
            case CONNECT_DEVICE_1:
            case CONNECT_DEVICE_2:
                return new TaskConnectDevice(mContext, tag, CONNECT_TIMEOUT);
            case GET_DEVICE_SETUP_INFO:
                return new TaskGetDeviceSetupInfo(mContext, tag, 0);
            case SET_TIMEZONE_FOR_DEVICE:
                return new TaskSetTimezone(mContext, tag, 0);
            case REMOVE_SHARE_DEVICE:
                return new TaskRemoveShareDevice(mContext, tag, 0);
            case ADD_TO_SERVER:
                return new TaskAddDevice2Server(mContext, tag, 0);
            case MODIFY_ON_SERVER:
                return new TaskModifyDeviceOnServer(mContext, tag, 0);
            case DEVICE_CLOUD_PROMOTION:
                return new TaskCanBuyCloud(mContext, tag, 0);
            default:
                return null;
        }
    }
}
