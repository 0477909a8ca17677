/*
 * Connects to the Bluetooth device whose address is in the DeviceSetupInfo passed at init, using
 * the shared JABluetoothManager, and completes only after the link is confirmed. onTaskInit
 * attaches an inner listener to the manager. onTaskStart then either completes at once, if that
 * address is already connected, or starts a connect. After that, the listener's callbacks drive
 * the state updates. For SPP the link is confirmed by a 500 ms delayed recheck after the connect
 * callback; for BLE the same recheck is scheduled only after service discovery. release
 * disconnects, detaches the listener and drops any pending recheck.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * TaskConnectBluetooth
 * 连接蓝牙设备
 **/
public class TaskConnectBluetooth extends BaseTask {
    private static final String TAG = "MyTaskConnectBluetooth";

    private JABluetoothManager mBluetoothManager;
    private BluetoothConnectResult mConnectResult;
    private DeviceSetupInfo mSetupInfo;

    private Handler mHandler;


    public TaskConnectBluetooth(Context context, DeviceSetupTag tag, int phase) {
        super(context, tag, phase);
    }


    private void init() {
        // mBluetoothManager also serves as the already-initialised flag, so a second init reuses
        // the same handler and listener instead of creating and attaching new ones.
        if (mBluetoothManager == null) {
            // A Handler built this way binds to the looper of the thread calling init, so the
            // delayed confirmation runs on that thread.
            mHandler = new Handler();

            mConnectResult = new BluetoothConnectResult();
            mBluetoothManager = JABluetoothManager.getInstance();
            mBluetoothManager.setOnBluetoothChangedListener(mConnectResult);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mBluetoothManager != null) {
            mBluetoothManager.disconnect();
            // Detaching the listener keeps later manager callbacks from reaching this released
            // task.
            mBluetoothManager.setOnBluetoothChangedListener(null);
        }
        if (mHandler != null) {
            // Removing all queued callbacks stops a pending 500 ms check from completing a task
            // that was already released.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @Override
    protected boolean onTaskInit(Object... objects) {
        init();
        try {
            // A missing argument or wrong type is caught and leaves mSetupInfo null, so init
            // reports failure instead of throwing.
            mSetupInfo = (DeviceSetupInfo) objects[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // If the target address is already linked, the task completes immediately without
        // reconnecting.
        if (mBluetoothManager.isConnected(mSetupInfo.getDeviceAddress())) {
            LogcatUtil.d(TAG, "onTaskStart: Bluetooth connected, requestComplete", true);
            requestComplete(null, true);
        } else {
            updateState(TaskStateHelper.COMMON.DEFAULT);
            // The outcome of the connect arrives asynchronously through BluetoothConnectResult.
            mBluetoothManager.connect(mSetupInfo.getDeviceAddress());
        }
    }

    @Override
    protected void onTaskStop() {

    }


    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // After the base timeout handling, the timeout is reported with no result.
        requestTimeout(null, true);
    }

    private class BluetoothConnectResult extends JABluetoothReceiverAbs {
        private Runnable mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                // The check can fire after the task has stopped; the running flag turns such late
                // runs into no-ops.
                if (!mIsRunning) {
                    return;
                }
                // 延迟回调，确保当前连接状态没有变化
                if (mBluetoothManager.isConnected()) {
                    LogcatUtil.d(TAG, "run: 确认连接成功");
                    requestComplete(null, true);
                } else {
                    // If the link dropped within the 500 ms window, the task is not completed; it
                    // only moves to INTERRUPT and leaves the outcome to later callbacks or the
                    // timeout.
                    LogcatUtil.d(TAG, "run: 连接后断开，准备重连");
                    updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                }
            }
        };

        @Override
        public void onConnectChanged(boolean connected, String address) {
            LogcatUtil.d(TAG, "onConnectChanged() called with: isConnected = [" + connected + "], address = [" + address + "], mIsRunning = " + mIsRunning);

            if (!mIsRunning) {
                return;
            }

            // A report with connected false is ignored here; only onACLDisconnected and the
            // delayed recheck react to a dropped link.
            if (connected) {
                // 通道连接成功
                if (mBluetoothManager.isBLE()) {
                    // 如果是BLE，在OnServiceDiscover中处理，这里等待服务搜索回调
                    LogcatUtil.d(TAG, "run: BLE连接成功，等待搜索服务");
                    // For BLE a link alone is not enough, so the state stays SERVICES_NOT_FOUND
                    // until onServicesDiscovered runs.
                    updateState(TaskStateHelper.BLUETOOTH.SERVICES_NOT_FOUND);
                } else {
                    // 如果是SPP，延时一段时机，确认是否存在断开情况
                    LogcatUtil.d(TAG, "run: SPP连接成功，等待确认状态");

                    updateState(TaskStateHelper.BLUETOOTH.CONNECTED);

                    // Completion is deferred rather than immediate, so a link that drops right
                    // after connecting is caught by the recheck.
                    mHandler.postDelayed(mDelayRunnable, 500);
                }
            }
        }

        @Override
        public void onServicesDiscovered() {
            Log.d(TAG, "onServicesDiscovered: ");
            if (!mIsRunning) {
                return;
            }

            // The discovery callback is trusted only if the link is still up at that moment.
            if (mBluetoothManager.isConnected()) {
                // 服务搜索完成，仅BLE有回调
                LogcatUtil.d(TAG, "run: BLE搜索服务成功，等待确认状态");
                updateState(TaskStateHelper.BLUETOOTH.SERVICES_FOUND);

                mHandler.postDelayed(mDelayRunnable, 500);
            } else {
                LogcatUtil.d(TAG, "run: BLE搜索服务成功，但连接断开，重连");
                updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
            }
        }

        @Override
        public void onPairing(BluetoothDevice device) {
        }

        @Override
        public void onACLDisconnected() {
            Log.d(TAG, "onACLDisconnected: ");
            if (!mIsRunning) {
                return;
            }
            // An ACL disconnect while the task runs fails it outright instead of waiting for a
            // reconnect.
            requestError(null);
        }
    }
}
