/*
 * Holds a device's numeric id and four string attributes (connect key, serial id, device type and
 * firmware version) on top of BaseInfo, each with a plain getter and setter.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CacheDeviceInfo extends BaseInfo {

    /**
     * A primitive long, so it reads 0 until set and can hold ids beyond the int range.
     */
    private long deviceId;

    private String connectKey;

    private String serialId;

    private String deviceType;

    private String fwVersion;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }
}
