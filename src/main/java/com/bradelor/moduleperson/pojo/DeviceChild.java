/*
 * A plain holder with no checks of its own. Each getter returns what its setter last stored:
 * companyId starts at 0 and the two strings start as null.
 */
package com.bradelor.moduleperson.pojo;

/**
 * One camera row under a vendor in the support centre list.
 */
public class DeviceChild {

    private int companyId;

    private String deviceId;

    private String deviceName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
