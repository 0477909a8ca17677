/*
 * Asks the server which tutk id, if any, is bound to the device's esee id, and records it in the
 * DeviceSetupInfo. Besides completing, timing out or erroring, the callback reports progress
 * through updateState with TaskStateHelper constants, so observers see both a result and a state.
 * The request tag is kept so that onTaskStop can cancel the call.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

/**===========================================================
 * <p/>描        述：获取tutk id 绑定的其它设备
 * ===========================================================
 */
public class TaskGetTutkBond extends BaseTask {
    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskGetTutkBond(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            if (params != null) {
                // Params are [setup info]; init fails when it is absent or of another type.
                mSetupInfo = (DeviceSetupInfo)params[0];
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
        getTutkBond();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void getTutkBond() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getSingleTutkBond(mSetupInfo.getEseeId(),
                DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceInfo result, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // The state is reset to DEFAULT before each branch sets its own value.
                        updateState(TaskStateHelper.COMMON.DEFAULT);
                        if (responseCode == 1 && result != null) {
                            // An empty tutkid still counts as a completed request, reported as
                            // REQUEST_OK_BUT_NONE, and that empty value is stored as the bond.
                            updateState(TextUtils.isEmpty(result.getTutkid()) ?
                                    TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE : TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            mSetupInfo.setTutkIdBond(result.getTutkid());
                            requestComplete(mSetupInfo, true);
                        } else if (responseCode == -1) {
                            updateState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            if (e != null) {
                                // Throwable.toString starts with the class name, so a
                                // java.net.UnknownHostException matches here and adds a NO_NETWORK
                                // update after REQUEST_FAILED; other failures get only the
                                // REQUEST_FAILED update.
                                if (e.toString().contains("UnknownHostException")) {
                                    updateState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, 4 * 1000);
                            } else {
                                requestTimeout(result, 4 * 1000);
                            }
                        } else {
                            // Codes other than 1 and -1, and code 1 with a null result, end as
                            // REQUEST_ERROR.
                            updateState(TaskStateHelper.SEVER.REQUEST_ERROR);
                            requestError(result);
                        }
                    }
                });
    }

}
