/*
 * Deletes a shared device from the server through the share controller, using the share id from
 * the setup info, and maps the reply code onto the task's result. Init needs a non-empty access
 * token and a setup info. Start sends the single request, and stop cancels it while its tag is
 * still set.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

public class TaskRemoveShareDevice extends BaseTask {

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;

    private long mHttpTag;

    public TaskRemoveShareDevice(Context context, DeviceSetupTag tag, int priority) {
        super(context, tag, priority);
    }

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
        // Unlike the modify tasks, init here also fails on a null or empty token.
        result = !(TextUtils.isEmpty(mAccessToken) || mSetupInfo == null);
        return result;
    }

    @Override
    protected void onTaskStart() {
        removeDevice();
    }

    @Override
    protected void onTaskStop() {
        // The tag is zeroed in the callback, so this only cancels a request still in flight.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void removeDevice() {
        mHttpTag = OpenAPIManager.getInstance().getShareController()
                .deleteDevice(mAccessToken, mSetupInfo.getShareId(), 2, BaseInfo.class,
                        new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer status, BaseInfo userInfo, IOException e) {
                                // Clearing the tag first keeps stop from cancelling a call that
                                // has already answered; a reply after the task stopped is then
                                // ignored.
                                mHttpTag = 0;
                                if (!mIsRunning) return;

                                // 1 completes without data, and -1 is a timeout, reported with the
                                // exception when present, else with the body. Other codes are
                                // errors.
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
