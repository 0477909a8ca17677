package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.TimeZone;

/**
 * 设备配置Task--设置设备时区: gives the connected device the phone's time zone, as the device
 * counts it (hours * 100 + minutes, e.g. 800 or -330).
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo info)}. Reports: done with the setup info once the
 * device took it; otherwise it is tried again after a second, the screen deciding.
 */
public class TaskSetTimezone extends BaseTask {

    private static final String TAG = "MyTaskSetTimezone";

    private static final long RETRY_DELAY = 1000L;

    private DeviceSetupInfo mSetupInfo;

    public TaskSetTimezone(Context context, DeviceSetupTag tag, int timeout) {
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
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(TaskConnectDevice.genDeviceInfo(mSetupInfo));
        if (wrapper == null) {
            requestError(-1);
            return;
        }
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        int timezone = minutes / 60 * 100 + minutes % 60;
        int ret = wrapper.getDevice().setTimezone(timezone, 0);
        wrapper.getDevice().release();
        LogcatUtil.d(TAG, "setTimezone(" + timezone + ") ret = " + ret);
        if (ret == 0) {
            requestComplete(mSetupInfo, true);
        } else {
            requestTimeout(ret, RETRY_DELAY);
        }
    }

    @Override
    protected void onTaskStop() {
    }
}
