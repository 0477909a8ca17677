package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.Serializable;

/**
 * What the user gives to add (or edit) a device by its IP address or domain: address, port,
 * device user and password, with the account's stored IP devices to check against.
 */
public class IPSetupInfo implements Serializable {

    private String deviceId;
    private String ipAddr;
    private String port;
    private String deviceUser;
    private String devicePassword;
    private PrivateStoreInfo privateInfo;

    /**
     * The id of the stored device being edited.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public PrivateStoreInfo getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(PrivateStoreInfo privateInfo) {
        this.privateInfo = privateInfo;
    }
}
