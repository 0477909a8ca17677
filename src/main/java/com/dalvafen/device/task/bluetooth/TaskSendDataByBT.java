/*
 * Base class for tasks that send one request to the device over an existing Bluetooth link and
 * wait for its JSON reply. Subclasses send the request in onTaskStart and supply getRequestCode.
 * The inner listener reassembles reply chunks that may arrive split, parses them into
 * BluetoothResponseInfo and acts only on replies whose id equals that code. A reply with res 0
 * completes the task with the info, and any other res fails it. On timeout, the outcome depends on
 * whether Bluetooth is enabled and still connected.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.JAGson;

public abstract class TaskSendDataByBT extends BaseTask {
    private static final String TAG = "MyTaskSendWifiInfoByBT";

    protected BluetoothConnectResult mConnectResult;

    protected JABluetoothManager mBluetoothManager;

    public TaskSendDataByBT(Context context, DeviceSetupTag tag, int phase) {
        super(context, tag, phase);

        // The listener is created once in the constructor, so every onTaskInit attaches the same
        // instance.
        mConnectResult = new BluetoothConnectResult();
    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        mBluetoothManager = JABluetoothManager.instance(mContext);
        mBluetoothManager.setOnBluetoothChangedListener(mConnectResult);

        return true;
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        if (mBluetoothManager.isEnabled()) {
            // The link is up but the device stayed silent; per the log this case is reported as a
            // timeout so the request is sent again.
            if (mBluetoothManager.isConnected()) {
                // 蓝牙连接正常，但设备未回复
                LogcatUtil.d(TAG, "handleStepTimeOut: --> 蓝牙未回复, 重发", true);
                requestTimeout(null, true);
            } else {
                // 蓝牙已断开，需重新连接
                LogcatUtil.d(TAG, "handleStepTimeOut: --> 接收超时，蓝牙已断开", true);
                // The link dropped while the task waited, so the state moves to INTERRUPT and the
                // error is raised with true rather than null.
                updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                requestError(true);
            }
        } else {
            LogcatUtil.d(TAG, "handleStepTimeOut: --> 接收超时，蓝牙已关闭", true);
            updateState(TaskStateHelper.BLUETOOTH.DISABLED);
            requestError(null);
        }
    }

    @Override
    protected void onTaskStop() {

    }


    protected abstract int getRequestCode();

    private class BluetoothConnectResult extends JABluetoothReceiverAbs {
        /**
         * Holds the last chunk that was appended, so an identical chunk delivered twice in a row
         * is not appended twice.
         */
        private String mTmpBuffer = "";
        /**
         * Accumulates an incomplete JSON reply across chunks; null means nothing is pending.
         */
        private String mRecvBuffer;

        @Override
        public void onDataReceived(byte[] data, int len) {
            if (!mIsRunning) {
                return;
            }
            // This String constructor decodes the bytes with the platform default charset.
            String dataStr = new String(data, 0, len);
            LogcatUtil.d(TAG, "onDataReceived: dataStr = " + "【" + dataStr + "】" + ", len = " + len);
            BluetoothResponseInfo info = handleBuffer(dataStr);
            if (info != null) {
                handleReceive(info);
            }
        }

        private BluetoothResponseInfo handleBuffer(String strRsp) {
            BluetoothResponseInfo info = null;
            try {
                // Each chunk is first parsed on its own, and a successful parse discards any
                // pending partial buffer.
                info = JAGson.getInstance().fromJson(strRsp, BluetoothResponseInfo.class);
                mRecvBuffer = null;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Example: a reply arrives as {"id":5, and then "res":0}. The first chunk fails to
                // parse and is stored. The second also fails alone, so it is appended, and the
                // joined text parses and is returned.
                if (mRecvBuffer == null) {
                    LogcatUtil.d(TAG, "onDataReceived: 接收json数据不完整，缓存本次数据", true);
                    mRecvBuffer = strRsp;
                } else {
                    // 与上次数据不同，则拼接本次数据
                    if (!mTmpBuffer.equals(strRsp)) {
                        mTmpBuffer = strRsp;
                        mRecvBuffer += strRsp;
                        LogcatUtil.d(TAG, "onDataReceived: 接收数据json不完整，存在缓存，拼接数据 = 【" + mRecvBuffer + "】");
                        try {
                            info = JAGson.getInstance().fromJson(mRecvBuffer, BluetoothResponseInfo.class);
                            mRecvBuffer = null;
                        } catch (JsonSyntaxException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
            }
            return info;
        }

        private void handleReceive(BluetoothResponseInfo info) {
            // Replies to other requests are ignored, and the task keeps waiting.
            if (info.getId() != getRequestCode()) {
                LogcatUtil.d(TAG, "onDataReceived: 收到回复，不是目标数据", true);
                return;
            }
            LogcatUtil.d(TAG, "onDataReceived: 蓝牙收到回复， res = " + info.getRes());
            // RECEIVE_ERROR is set first and is replaced by RECEIVED only when res is 0.
            updateState(TaskStateHelper.BLUETOOTH.RECEIVE_ERROR);
            if (info.getRes() != 0) {
                requestError(null);
            } else {
                updateState(TaskStateHelper.BLUETOOTH.RECEIVED);
                requestComplete(info, true);
            }
        }
    }

}
