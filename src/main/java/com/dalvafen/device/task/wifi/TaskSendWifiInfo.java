package com.dalvafen.device.task.wifi;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配置Task--发送wifi信息给设备 (组播方式): sends the user's Wi-Fi network (name and password)
 * to the device on the local network, in the put-info message, every few seconds until the
 * device answers it.
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo info)}. Reports: done with the setup info when the
 * device took the network; error with the device's result when it refused it. The task's timeout
 * is reported for the screen to decide.
 */
public class TaskSendWifiInfo extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {

    private static final String TAG = "MyTaskSendWifiInfo";

    private static final int REQUEST_PUT_INFO = 1285744;
    private static final long SEND_INTERVAL = 3000L;

    private MulticastHelper mHelper;
    private DeviceSetupInfo mSetupInfo;

    public TaskSendWifiInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        String ssid = EncryptionUtil.encodeBase64(mSetupInfo.getUserWifi().getSSID());
        String pwd = EncryptionUtil.encodeBase64(mSetupInfo.getUserWifi().getPassword());
        String msg = DeviceProtocolUtil.getString(114, REQUEST_PUT_INFO, ssid, pwd,
                UserCache.getInstance().getAccessToken());
        // 消息含有WiFi密码和token，不输出内容
        LogcatUtil.d(TAG, "send wifi info, request = " + REQUEST_PUT_INFO);
        if (mHelper == null) {
            mHelper = new MulticastHelper(mContext);
        }
        mHelper.registerReceiveListener(this, true, false);
        mHelper.postRepeatedly(msg, TaskScanLanDevice.SEARCH_PORT, SEND_INTERVAL);
    }

    @Override
    protected void onTaskStop() {
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(null, true);
    }

    @Override
    public boolean onMultiCastCallback(String data) {
        int res;
        try {
            JSONObject answer = new JSONObject(data);
            if (answer.optInt("id") != REQUEST_PUT_INFO || !answer.has("res")) {
                return false;
            }
            res = answer.getInt("res");
        } catch (JSONException e) {
            return false;
        }
        LogcatUtil.d(TAG, "onMultiCastCallback: 设备收到WiFi信息, res = " + res);
        if (res == 0) {
            requestComplete(mSetupInfo, true);
        } else {
            requestError(res);
        }
        return true;
    }
}
