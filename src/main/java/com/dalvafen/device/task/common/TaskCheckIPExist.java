/*
 * Rejects an IP device whose address and port pair already appears in the private IP device list.
 * onTaskInit reads the IPSetupInfo and an edit-mode flag from the first two parameters.
 * checkIPExist scans the list and ends with requestError(-13) on the first match. Otherwise,
 * including when the list is null or empty, it ends with requestComplete.
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.List;

public class TaskCheckIPExist extends BaseTask {

    private IPSetupInfo mSetupInfo;
    private boolean mEditMode;

    public TaskCheckIPExist(Context context, DeviceSetupTag setupTag, int type) {
        super(context, setupTag, type);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (IPSetupInfo) params[0];
            mEditMode = (boolean) params[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        checkIPExist();
    }

    @Override
    protected void onTaskStop() {

    }

    /**
     * 检测IP、端口是否已经存在
     */
    private void checkIPExist() {
        List<IPDeviceInfo> deviceInfoList = mSetupInfo.getPrivateInfo().getIpList();

        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            for (IPDeviceInfo deviceInfo : deviceInfoList) {
                // 修改的时候，无法跟自己比较
                if (mEditMode && mSetupInfo.getDeviceId().equals(deviceInfo.getDevice_id())) {
                    continue;
                }

                // Only an entry where both values are equal counts as a clash; the stored address
                // is read from the entry's eseeid field. For example, the same address with port
                // 10000 versus 10001 is allowed.
                if (mSetupInfo.getIpAddr().equals(deviceInfo.getEseeid())
                        && mSetupInfo.getPort().equals(deviceInfo.getPort())) {
                    requestError(-13);
                    return;
                }
            }
        }

        requestComplete(null, true);
    }
}
