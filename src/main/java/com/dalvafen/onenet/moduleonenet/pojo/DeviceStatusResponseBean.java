/*
 * Holds a device status reply: an error number, and a result listing devices, each entry telling
 * only whether that device is online. The fields are plain values with getters and setters; any
 * field not set keeps Java's default, which is 0 for errno, null for result and devices, and false
 * for online.
 */
package com.dalvafen.onenet.moduleonenet.pojo;

import java.util.List;

/**
 * Reply of the OneNet device status query (QryDevStatus).
 */
public class DeviceStatusResponseBean {

    private int errno;
    private ResultBean result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<DeviceStatus> devices;

        public List<DeviceStatus> getDevices() {
            return devices;
        }

        public void setDevices(List<DeviceStatus> devices) {
            this.devices = devices;
        }
    }

    public static class DeviceStatus {

        private boolean online;

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
