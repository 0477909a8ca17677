/*
 * Serializable record of a local device as a 2.x version of the app stored it, used when such
 * devices are moved into device groups. It holds the device's cloud id, its IP and port, its login
 * and its channel count, with a plain getter and setter for each.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 2.x 版本应用中保存的本地设备（迁移到设备组时使用）
 */
public class LocalDevice2XInfo implements Serializable {
    private String name;
    /**
     * Cloud id of the device; ip and port give its direct address.
     */
    private String eseeid;
    private String ip;
    /**
     * Port kept as text, as in IPDeviceInfo.
     */
    private String port;
    private String user;
    private String password;
    /**
     * Channel count; zero when the stored record had none.
     */
    private int channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
