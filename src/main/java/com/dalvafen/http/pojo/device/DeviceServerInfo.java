/*
 * Pairs a device's eseeid with a svr string; both are plain fields with no checks and stay null
 * until set.
 */
package com.dalvafen.http.pojo.device;

public class DeviceServerInfo {
    private String svr;
    private String eseeid;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSvr() {
        return svr;
    }

    public void setSvr(String svr) {
        this.svr = svr;
    }
}
