/*
 * Pairs a device with a free goods entry and a device type string. All three are set only in the
 * constructor and have no setters, though the objects they refer to can still change.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.commonutils.pojo.DeviceInfo;

public class DevFreeGoodMapInfo {
    private DeviceInfo deviceInfo;
    private GoodsInfo freeGood;
    private String deviceType;

    public DevFreeGoodMapInfo(DeviceInfo deviceInfo, GoodsInfo freeGood, String deviceType) {
        this.deviceInfo = deviceInfo;
        this.freeGood = freeGood;
        this.deviceType = deviceType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public GoodsInfo getFreeGood() {
        return freeGood;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
