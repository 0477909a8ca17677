/*
 * Plain holder for a device id and name; both stay null until their setters are called.
 */
package com.bravora.modulemain.pojo;

public class DeviceTmpInfo {
    private String eseeid;
    private String deviceName;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
