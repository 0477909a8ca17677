/*
 * Fetches the server's static record for the device being set up and copies its serial number,
 * channel count and device type into the DeviceSetupInfo given to onTaskInit. onTaskStart issues
 * one getDeviceInfo request whose tag is kept in mHttpTag so that onTaskStop can cancel it. The
 * callback clears the tag, ignores results that arrive after the task stopped, and then completes,
 * times out or errors based on the response code.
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
import com.dalvafen.http.pojo.device.DeviceStaticInfo;

import java.io.IOException;

/**===========================================================
 * <p/>描        述：获取设备在服务器上的信息
 * ===========================================================
 */
public class TaskGetDeviceInfoOnServer extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskGetDeviceInfoOnServer(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Params are [setup info]; a wrong type is caught, and init then fails because mSetupInfo
        // stays null.
        try {
            if (params != null) {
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
        // A null listener makes the callback apply the result to the setup info and finish the
        // task itself.
        getDeviceInfo(null);
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    // 获取设备信息
    private void getDeviceInfo(final JAResultListener<Integer, DeviceStaticInfo> listener) {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(mSetupInfo.getEseeId(),
                DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceStaticInfo result, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // When a listener is given, it receives the raw response, and the task
                        // does not complete here.
                        if (listener != null) {
                            listener.onResultBack(responseCode, result, e);
                        } else if (responseCode == 1 && result != null) {
                            // In local-API mode, the three fields are overwritten only when the
                            // server returns a non-empty sn, so an empty sn keeps the values
                            // already in the setup info. Otherwise they are always overwritten,
                            // even with an empty sn. Code 1 with a null result falls to
                            // requestError.
                            if (DeviceSetupInfo.isLocalAPI) {
                                if (!TextUtils.isEmpty(result.getSn())) {
                                    mSetupInfo.setSerialId(result.getSn());
                                    mSetupInfo.setChannelCount(result.getChannel_count());
                                    mSetupInfo.setDeviceType(result.getDevicetype());
                                }
                            } else {
                                mSetupInfo.setSerialId(result.getSn());
                                mSetupInfo.setChannelCount(result.getChannel_count());
                                mSetupInfo.setDeviceType(result.getDevicetype());
                            }
                            requestComplete(mSetupInfo, true);
                        } else if (responseCode == -1) {
                            if (e != null) {
                                requestTimeout(e, true);
                            } else {
                                requestTimeout(result, true);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }
}
