/*
 * Scans for Bluetooth devices and completes with the first match. init creates one listener and
 * feeds it from a broadcast receiver for discovery broadcasts and, in BLE mode, also from the
 * manager's own callback. When a DeviceSetupInfo is given, a device matches if its name contains
 * the setup device id, and its address is written back into that info before completion. Without
 * setup info, the first device that DeviceTool accepts by name is returned as it is. startScan
 * checks location permission and the Bluetooth state first, and release unregisters the receiver.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothScanReceiver;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.PermissionUtil;

/**
 * TaskScanBluetooth
 **/
public class TaskScanBluetooth extends BaseTask {
    private static final String TAG = "MyTaskScanBluetooth";

    /**
     * Remembers that the previous startScan call returned false; on the next start, if Bluetooth
     * is still disabled, the task fails instead of trying again.
     */
    private boolean mRequestOpenBluetooth;

    private BluetoothScanReceiver mReceiver;
    private BluetoothScanResult mScanResult;
    private DeviceSetupInfo mSetupInfo;

    private JABluetoothManager mBluetoothManager;


    public TaskScanBluetooth(Context context, DeviceSetupTag tag, int phase) {
        super(context, tag, phase);
        mRequestOpenBluetooth = false;


    }

    private void init() {
        if (mScanResult == null) {
            mScanResult = new BluetoothScanResult();
        }

        // The manager is set up once per task, and its listener is attached only when the manager
        // reports BLE mode.
        if ((mBluetoothManager == null)) {
            mBluetoothManager = JABluetoothManager.instance(mContext.getApplicationContext());
            mBluetoothManager.init(true);

            if (mBluetoothManager.isBLE()) {
                mBluetoothManager.setOnBluetoothChangedListener(mScanResult);
            }
        }

        if (mReceiver == null) {
            mReceiver = new BluetoothScanReceiver();
            mReceiver.setListener(mScanResult);

            // The receiver listens for found-device and discovery-finished broadcasts and stays
            // registered until release, so release must run to unregister it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            mReceiver.setListener(null);
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; nulling mReceiver makes a second release skip this block.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mBluetoothManager != null) {
            mBluetoothManager.setOnBluetoothChangedListener(null);
        }

    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        init();

        // Setup info is optional: with no arguments, an empty array or a wrong type, mSetupInfo
        // stays null, the task runs in discovery mode and init still succeeds.
        if (objects != null) {
            try {
                mSetupInfo = (DeviceSetupInfo) objects[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    @Override
    protected void onTaskStart() {
        startScan();
    }

    @Override
    protected void onTaskStop() {
        if (mBluetoothManager != null) {
            mBluetoothManager.stopScan();
        }
    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(null, true);
    }


    private void startScan() {
        // From Android 6.0 (API 23), scanning needs location permission; without it the permission
        // is requested and the task errors at once, so scanning needs another start after it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上需要询问获取
            if (!PermissionUtil.isHasLocationPermission(mContext)) {
                PermissionUtil.requestLocationPermission(mContext);
                requestError(0);
                return;
            }
        }

        if (mRequestOpenBluetooth && !mBluetoothManager.isEnabled()) {
            // 尝试自动开启过，但还是没有打开
            requestError(null);
            return;
        }

        // Example: the first start with Bluetooth off returns false and sets the flag to true; if
        // the next start still finds Bluetooth disabled, the task errors.
        mRequestOpenBluetooth = !mBluetoothManager.startScan(mContext);
    }

    private class BluetoothScanResult extends JABluetoothReceiverAbs {
        @Override
        public void onScan(BluetoothDevice device) {
            if (!mIsRunning) {
                return;
            }
            String name = device.getName();

            LogcatUtil.d(TAG, "onScanFound: name = " + name
                    + ", address = " + device.getAddress()
                    + ", type = " + device.getType());

            // Results whose address is all zeros are discarded.
            if (device.getAddress().equals("00:00:00:00:00:00")) {
                return;
            }

            // In BLE mode only devices of type LE pass this filter.
            if (mBluetoothManager.isBLE() && device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                // BLE環境下，直接跳过非BLE连接设备
                return;
            }


            if (mSetupInfo != null) {
                // Outside BLE mode, only DEVICE_TYPE_CLASSIC devices can match, and a null name
                // never matches.
                if ((mBluetoothManager.isBLE() || device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) && name != null && name.contains(mSetupInfo.getDeviceId())) {
                    mSetupInfo.setDeviceAddress(device.getAddress());
                    // The found address is stored into the setup info, which is the field
                    // TaskConnectBluetooth reads through getDeviceAddress.
                    requestComplete(mSetupInfo, true);
                }
            } else {
                if (DeviceTool.isEseeDevice(name)) {
                    // In discovery mode the task completes with the raw BluetoothDevice.
                    requestComplete(device, false);
                }
            }
        }
    }

}
