package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A recorder (NVR, table NVR) or gateway found on the local network. Its kind is the model name
 * it reports (compare with {@link com.dalvafen.device.dev.DeviceType#getName()}).
 */
public class NVRResponseInfo extends MultiCastResponseInfo {

    @SerializedName("eseeid")
    private String eseeId;

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("model")
    private String deviceType;

    @SerializedName("channelCount")
    private int channelCount;

    @SerializedName("ip")
    private String ip;

    @SerializedName("port")
    private int port;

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

    /**
     * The model name: the kind of recorder.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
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
}
