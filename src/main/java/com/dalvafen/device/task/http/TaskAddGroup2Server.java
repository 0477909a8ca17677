/*
 * Asks the server to create a group of devices from a GroupSetupInfo. Parameters are read in
 * onTaskInit, one addGroup call is issued in onTaskStart, and its tag is kept so that onTaskStop
 * can cancel it until the callback clears it.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**===========================================================
 * <p/>描        述：请求后台绑定一组设备列表
 * ===========================================================
 */
public class TaskAddGroup2Server extends BaseTask {
    private GroupSetupInfo mSetupInfo;
    private String mAccessToken;
    private long mHttpTag;

    public TaskAddGroup2Server(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Params are [token, GroupSetupInfo]; init fails only when the setup info is missing or
        // could not be cast.
        try {
            if (params != null) {
                mAccessToken = (String)params[0];
                mSetupInfo = (GroupSetupInfo)params[1];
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
        addGroup2Server();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void addGroup2Server() {
        // The group name is passed for both of the first two name arguments, and the cameras go as
        // the JSON string from getCameraIdJson.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().addGroup(mAccessToken, mSetupInfo.getGroupName(),
                mSetupInfo.getGroupName(), mSetupInfo.getCameraIdJson(),
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, BaseInfo result, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // Code 1 hands the server's BaseInfo to requestComplete. For -1, the
                        // exception, or else the body, goes to requestTimeout with 4 * 1000 (4000)
                        // as its second argument, where TaskAddDevice2Server passes a boolean
                        // instead.
                        if (responseCode == 1) { // 注册成功
                            requestComplete(result, true);
                        } else if (responseCode == -1) {
                            if (e != null) {
                                requestTimeout(e, 4 * 1000);
                            } else {
                                requestTimeout(result, 4 * 1000);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }

}
