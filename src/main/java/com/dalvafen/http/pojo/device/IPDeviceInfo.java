/*
 * Serializable record of a device added in private storage by IP address or domain instead of by
 * cloud id. It keeps the address, port, login and channel count needed to reach the device
 * directly, with a plain getter and setter for each.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 私有存储中按IP地址添加的设备
 */
public class IPDeviceInfo implements Serializable {
    /**
     * Id of the stored record, kept apart from eseeid, which here holds the address.
     */
    private String device_id;
    private String eseeid;   // IP地址或域名
    /**
     * Port kept as text, so no numeric range check happens in this class.
     */
    private String port;
    private String nickname;
    /**
     * Login name and password used on the device itself, held as plain strings in this object.
     */
    private String device_user;
    private String device_password;
    /**
     * Number of video channels; zero when it was never set.
     */
    private int channel_count;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }
}
