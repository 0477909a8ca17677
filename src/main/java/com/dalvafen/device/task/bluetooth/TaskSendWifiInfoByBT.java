/*
 * Sends the user's Wi-Fi SSID and password plus an access token to the device over Bluetooth, as
 * one protocol message tagged REQUEST_PUT_INFO. It relies on TaskSendDataByBT to wait for the
 * reply that carries that code. init expects the token as the first argument and the
 * DeviceSetupInfo as the second.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;

/**
 * TaskSendWifiInfoByBT
 **/
public class TaskSendWifiInfoByBT extends TaskSendDataByBT {
    private static final String TAG = "MyTaskSendWifiInfoByBT";

    private static final int REQUEST_PUT_INFO = 1285744;

    private DeviceSetupInfo mSetupInfo;
    private String mAccessToken;

    public TaskSendWifiInfoByBT(Context context, DeviceSetupTag tag, int phase) {
        super(context, tag, phase);
    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        // The base init attaches the reply listener before the arguments are read.
        super.onTaskInit(objects);
        try {
            mAccessToken = (String) objects[0];
            mSetupInfo = (DeviceSetupInfo) objects[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the setup info decides success; a null token passes, and the task still starts.
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        sendWifiInfoToDeviceByBluetooth();
    }

    private void sendWifiInfoToDeviceByBluetooth() {
        // The SSID and password are Base64-encoded before they are put into the message.
        String ssid = EncryptionUtil.encodeBase64(mSetupInfo.getUserWifi().getSSID());
        String pwd = EncryptionUtil.encodeBase64(mSetupInfo.getUserWifi().getPassword());
        String msg = DeviceProtocolUtil.getString(114, REQUEST_PUT_INFO, ssid, pwd, mAccessToken);
        // 消息含有WiFi密码和token，不输出内容
        LogcatUtil.d(TAG, "send wifi info, request = " + REQUEST_PUT_INFO);
        if (mBluetoothManager.sendData(msg)) {
            updateState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);
        } else {
            updateState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
            // If the message cannot be sent, the task fails at once instead of waiting for a reply
            // or the timeout.
            requestError(null);
        }
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_PUT_INFO;
    }
}
