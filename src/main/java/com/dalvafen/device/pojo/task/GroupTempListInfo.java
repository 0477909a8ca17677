/*
 * Extends the device group list data with gotTime, a long set through setGotTime that is otherwise
 * zero.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

public class GroupTempListInfo extends DeviceGroupListInfo {

    private long gotTime;

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }
}
