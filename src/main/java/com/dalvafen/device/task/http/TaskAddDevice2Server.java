/*
 * Asks the server to bind one device to the user's account. onTaskInit reads an access token and a
 * DeviceSetupInfo, onTaskStart sends one addDevice call built from that setup info, and the
 * callback maps the response code onto requestComplete, requestTimeout or requestError. mHttpTag
 * holds the pending call so onTaskStop can cancel it, and the callback clears it when the answer
 * arrives.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

/**===========================================================
 * <p/>描        述：请求后台绑定设备
 * ===========================================================
 */
public class TaskAddDevice2Server extends BaseTask {
    private static final String TAG = "MyTaskAddDevice2Server";
    private DeviceSetupInfo mSetupInfo;
    private String mAccessToken;
    /**
     * Tag returned by addDevice; zero means no call is pending.
     */
    private long mHttpTag;

    public TaskAddDevice2Server(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Expects params as [token, setup info]. The token is assigned first, so an array of
        // length one sets mAccessToken and then throws on index 1; the exception is printed and
        // init fails because mSetupInfo stays null.
        try {
            if (params != null) {
                mAccessToken = (String)params[0];
                mSetupInfo = (DeviceSetupInfo)params[1];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mSetupInfo == null){
            return false;
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        addDevice2Server();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    private void addDevice2Server() {
        String eseeId = mSetupInfo.getEseeId();
        int deviceType = mSetupInfo.getDeviceType();
        int channelCount = mSetupInfo.getChannelCount();

        // Outside local-API mode, type and channel count are sent from the setup info only when
        // tutkId equals eseeId; for example, tutkId null or "B" against eseeId "A" sends 0 and 0.
        if (!DeviceSetupInfo.isLocalAPI) {
            if (mSetupInfo.getTutkId() == null || !mSetupInfo.getTutkId().equals(eseeId)) {
                //绑定TutkId失败用云端的信息, 有绑定则用绑定TutkId返回信息
                deviceType = 0;
                channelCount = 0;
            }
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().addDevice(mAccessToken, mSetupInfo.getEseeId(),
                mSetupInfo.getTutkId(), mSetupInfo.getDeviceUser(),
                mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(), deviceType, channelCount,
                mSetupInfo.getDetail(), mSetupInfo.getSerialId(),
                DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceInfo result, IOException e) {
                        // Cleared before the running check so that a later onTaskStop does not try
                        // to cancel a call that has already finished.
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // Code 1 completes with a null result; -1 goes to requestTimeout with the
                        // exception when there is one, otherwise with the response body; any other
                        // code is passed to requestError.
                        if (responseCode == 1) { // 注册成功
                            requestComplete(null, true);
                        } else if (responseCode == -1) {
                            if (e != null) {
                                requestTimeout(e, false);
                            } else {
                                requestTimeout(result, false);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }
}
