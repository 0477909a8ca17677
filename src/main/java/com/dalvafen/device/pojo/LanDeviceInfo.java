package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A device found on the local network: its answer to the LAN search with its cloud id, model
 * and channel count, and whether it may still be picked (a device already in the account may
 * not).
 */
public class LanDeviceInfo extends MultiCastResponseInfo {

    @SerializedName("eseeid")
    private String eseeId;

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("model")
    private String model;

    @SerializedName("channelCount")
    private int channelCount;

    @SerializedName("deviceType")
    private int deviceType;

    @SerializedName("ip")
    private String ip;

    @SerializedName("port")
    private int port;

    private transient boolean enabled = true;

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
