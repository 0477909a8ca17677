package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.http.response.JAResultStatus;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

/**
 * 设备配置Task--服务器查询设备信息（扫码配对）: the device has read the pairing code off the phone, joins the
 * network and reports to the cloud; this task asks the cloud for it (查询二维码设备, by its cloud ID) until it is
 * there.
 * <p>
 * Exec arguments: {@code (String accessToken, DeviceSetupInfo info, long interval)}, the interval (ms) between
 * two questions.
 * <p>
 * Reports: done with the setup info (with the channels, serial and TUTK id the cloud gives) once the cloud has
 * the device online; an error with the server's code (3803: another account holds
 * the device); a timeout each time the device is not there yet or no answer came, after which it asks again
 * unless the screen gives up.
 */
public class TaskSearchDeviceOnServer extends BaseTask {

    private static final String TAG = "MyTaskSearchDeviceOnServer";

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    private long mInterval;

    private long mHttpTag;

    public TaskSearchDeviceOnServer(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mAccessToken = (String) params[0];
            mSetupInfo = (DeviceSetupInfo) params[1];
            mInterval = ((Number) params[2]).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStart() {
        updateState(TaskStateHelper.SEARCH.NONE_LIST);
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().queryQrDevice(mAccessToken,
                mSetupInfo.getEseeId(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceInfo info, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "queryQrDevice: status = " + status + ", info = " + info);
                        if (status == JAResultStatus.RESULT_SUCCESS && info != null && info.getStatus() == 1) {
                            found(info);
                        } else if (status == JAResultStatus.RESULT_ERROR && info != null) {
                            updateState(TaskStateHelper.SEARCH.ERROR);
                            requestError(info.getError());
                        } else {
                            updateState(info == null ? TaskStateHelper.SEARCH.FAILED : TaskStateHelper.SEARCH.NOT_FOUND);
                            requestTimeout(e != null ? e : info, mInterval);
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

    private void found(DeviceInfo info) {
        if (info.getChannel_count() > 0) {
            mSetupInfo.setChannelCount(info.getChannel_count());
        }
        if (!TextUtils.isEmpty(info.getSerial_id())) {
            mSetupInfo.setSerialId(info.getSerial_id());
        }
        if (!TextUtils.isEmpty(info.getTutkid())) {
            mSetupInfo.setTutkIdBond(info.getTutkid());
        }
        updateState(TaskStateHelper.SEARCH.FOUND);
        requestComplete(mSetupInfo, true);
    }
}
