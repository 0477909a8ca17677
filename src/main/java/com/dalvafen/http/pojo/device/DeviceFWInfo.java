/*
 * Collects a device's firmware magic, odm number, software version, serial number and release
 * number, and stamps each new instance with VRCamOpenApi.REAL_APP_BUNDLE. It does not extend
 * BaseInfo, and toString prints all six fields.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.api.VRCamOpenApi;

public class DeviceFWInfo {
    /**
     * firmware magic
     */
    private String firmwareMagic;
    /**
     * firmware odm number
     */
    private String odmNum;
    /**
     * firmware version
     */
    private String swVersion;
    /**
     * 设备sn number
     */
    private String deviceSn;
    /**
     * 固件版本号
     */
    private int release;
    /**
     * 应用bundle
     */
    private String appBound;

    /**
     * This constructor is the only place appBound is assigned and the class has no getter or
     * setter for it, so every instance carries the constant and only toString exposes it.
     */
    public DeviceFWInfo() {
        appBound = VRCamOpenApi.REAL_APP_BUNDLE;
    }

    public String getFirmwareMagic() {
        return firmwareMagic;
    }

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public String getOdmNum() {
        return odmNum;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * release is an int and reads 0 until set.
     */
    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    @Override
    public String toString() {
        return "DeviceFWInfo{" +
                "firmwareMagic='" + firmwareMagic + '\'' +
                ", odmNum='" + odmNum + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", release=" + release +
                ", appBound='" + appBound + '\'' +
                '}';
    }
}
