package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.Serializable;

/**
 * The account's device list as fetched during an add flow, with when it was fetched.
 */
public class DeviceTempListInfo extends DeviceListInfo implements Serializable {

    private long gotTime;

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }
}
