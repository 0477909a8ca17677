/*
 * Asks the device over Bluetooth for the access points it can see, by sending one protocol message
 * tagged REQUEST_GET_NEAR_AP. The inherited listener in TaskSendDataByBT matches the reply by that
 * same code and then completes or fails the task.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;

public class TaskGetNearAPByBT extends TaskSendDataByBT {
    private static final String TAG = "TaskGetNearAPByBT";

    private static final int REQUEST_GET_NEAR_AP = 1286244;

    public TaskGetNearAPByBT(Context context, DeviceSetupTag tag, int phase) {
        super(context, tag, phase);
    }

    @Override
    protected void onTaskStart() {
        getNearAP();
    }

    /**
     * 获取周围的AP
     */
    private void getNearAP() {
        String msg = DeviceProtocolUtil.getString(115, REQUEST_GET_NEAR_AP);
        LogcatUtil.d(TAG, "msg = " + msg);
        if (mBluetoothManager.sendData(msg)) {
            // A successful send only means the message went out, so the state is NO_RESPONSE until
            // a matching reply arrives.
            updateState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);
        } else {
            updateState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
            // If the message cannot be sent, the task fails immediately instead of waiting for the
            // timeout.
            requestError(null);
        }
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_GET_NEAR_AP;
    }

}
