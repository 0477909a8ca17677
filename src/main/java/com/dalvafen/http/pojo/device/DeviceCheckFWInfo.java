/*
 * Holds the result of a firmware check for one device on top of BaseInfo: its serial number, two
 * int flags and a download link, with toString printing all four fields.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceCheckFWInfo extends BaseInfo {

    /**
     * 设备sn号
     */
    private String deviceSN;
    /**
     * 是否需要更新
     */
    private int newFirmware;
    /**
     * 固件下载链接
     */
    private String link;
    /**
     * 是否强制更新
     */
    private int forceUpdate;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * newFirmware and forceUpdate are ints, not booleans; this class does not fix which values
     * mean yes, and both read 0 until set.
     */
    public int getNewFirmware() {
        return newFirmware;
    }

    public void setNewFirmware(int newFirmware) {
        this.newFirmware = newFirmware;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public String toString() {
        return "DeviceCheckFWInfo{" +
                "deviceSN='" + deviceSN + '\'' +
                ", newFirmware=" + newFirmware +
                ", link='" + link + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
