/*
 * Sends one device's edited details (nick, type, channel count, serial id and, unless the setup is
 * a monopoly one, user and password) to the server through the device controller, and turns the
 * reply code into the task's result. Init takes an access token and the setup info from the
 * params, start issues the single request, and stop cancels that request by the tag it returned,
 * as long as the tag is still set.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

public class TaskModifyDeviceOnServer extends BaseTask {
    private static final String TAG = "MyTaskAddDevice2Server";

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;

    private long mHttpTag;

    public TaskModifyDeviceOnServer(Context context, DeviceSetupTag tag, int priority) {
        super(context, tag, priority);
    }

    /**
     * Expects params[0] as the token and params[1] as the DeviceSetupInfo. A short array or a
     * wrong type is caught and printed, and init fails only when no setup info is held.
     */
    @Override
    protected boolean onTaskInit(Object... params) {
        boolean result = true;
        try {
            if (params != null) {
                mAccessToken = (String) params[0];
                mSetupInfo = (DeviceSetupInfo) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = !(mSetupInfo == null);
        return result;
    }

    @Override
    protected void onTaskStart() {
        modifyDevice2Server();
    }

    @Override
    protected void onTaskStop() {
        // The callback zeroes the tag, so a stop after the reply does not try to cancel a finished
        // call.
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    private void modifyDevice2Server() {
        String name = mSetupInfo.getDeviceUser();
        String passWord = mSetupInfo.getDevicePassword();
        // For a MONOPOLY setup both credentials are sent as null rather than the stored user and
        // password.
        if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
            name = null;
            passWord = null;
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
                .modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(), null, name, passWord,
                        mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), mSetupInfo.getSerialId(),
                        false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer status, BaseInfo userInfo, IOException e) {
                                // Cleared before the running check so stop never cancels a call
                                // that has already answered; a reply arriving after the task
                                // stopped is then dropped.
                                mHttpTag = 0;
                                if (!mIsRunning) return;

                                // Status 1 completes with no data, and -1 is a timeout. A timeout
                                // is reported with the exception if there is one, else with the
                                // response body. Any other code is an error.
                                if (status == 1) {
                                    requestComplete(null, true);
                                } else if (status == -1) {
                                    if (e != null) {
                                        requestTimeout(e, true);
                                    } else {
                                        requestTimeout(userInfo, true);
                                    }
                                } else {
                                    requestError(userInfo);
                                }
                            }
                        });
    }

}
