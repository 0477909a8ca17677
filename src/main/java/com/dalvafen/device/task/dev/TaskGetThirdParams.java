/*
 * Asks the server for the device's third-party parameters and, when there are any, writes them and
 * the LinkVisual flag into the setup info. onTaskStart counts the attempt and sends the request,
 * keeping its tag in mHttpTag so that onTaskStop can cancel it. The callback picks one of three
 * outcomes: done with the info, a restart after a network failure while tries remain, or done with
 * the empty marker. Either done outcome lets the flow go on; only the state tells them apart.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceThirdParamInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.IOException;

/**
 * 设备配置Task--请求第三方参数: asks the server whether the device runs on a third-party
 * platform (LinkVisual, OneNet) and keeps the answer in the setup info.
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo info[, int tries])}, tries (default 1) being how often a
 * network failure is tried. Done with the setup info when the device has a platform, done with
 * {@link TaskErrorParam.Constants#REQUEST_THIRDPARAM_EMPTY} when it has none or the server could
 * not be asked.
 */
public class TaskGetThirdParams extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    /**
     * Reset to 1 on each exec so that an earlier run's count does not carry over.
     */
    private int mTries = 1;
    /**
     * Reset only in onTaskInit, so it counts across restarts within one run.
     */
    private int mTried;
    /**
     * Tag of the request in flight, 0 when there is none.
     */
    private long mHttpTag;

    public TaskGetThirdParams(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        mTries = 1;
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                // Values below 1 become 1; an argument that is not an Integer throws and the task
                // does not start.
                mTries = Math.max(1, (int) params[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        mTried = 0;
        return mSetupInfo != null && mSetupInfo.getEseeId() != null;
    }

    @Override
    protected void onTaskStart() {
        mTried++;
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceThirdParam(mSetupInfo.getEseeId(),
                DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceThirdParamInfo result, IOException e) {
                        // Cleared first so that onTaskStop does not cancel a call that has already
                        // answered.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        ThirdDeviceInfo info = status != null && status == 1 && result != null ? result.toThirdDeviceInfo() : null;
                        if (info != null) {
                            mSetupInfo.setThirdDeviceInfo(info);
                            mSetupInfo.setLinkVisual(ThirdDeviceInfo.TYPE_LINKVISUAL.equals(info.getThirdChannel()));
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            requestComplete(mSetupInfo, true);
                        } else if (status != null && status == -1 && mTried < mTries) {
                            updateState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestRestart(1000);
                        } else {
                            // Status 1 without usable info means the server answered but the
                            // device has no platform; any other status means the request failed.
                            updateState(status != null && status == 1
                                    ? TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE : TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestComplete(TaskErrorParam.Constants.REQUEST_THIRDPARAM_EMPTY, true);
                        }
                    }
                });
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }
}
