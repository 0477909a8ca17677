/*
 * Describes a demo device as read from JSON with Gson. Each annotated field is bound to the key in
 * its SerializedName, so Java names can differ from wire names; for example, status fills
 * deviceState and desc fills deviceName. Besides connection settings, channel data and codecs, it
 * holds a centre point and radius, plus two unannotated fields for a thumbnail path and a resource
 * id. Being Serializable, a whole instance can also go through Java serialization.
 */
package com.bravora.modulemain.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DemoDeviceInfo implements Serializable {

    /**
     * Renaming the Java field is harmless. Changing a SerializedName string, however, breaks the
     * match with incoming JSON and leaves that field at 0 or null.
     */
    @SerializedName("channelid")
    private int channelId;
    @SerializedName("ddns_mode")
    private int ddnsMode;
    @SerializedName("ddns_host")
    private String ddnsHost;
    @SerializedName("ddns_port")
    private int ddnsPort;
    @SerializedName("url")
    private String url;
    @SerializedName("demo_mode")
    private int demoMode;
    @SerializedName("channel_count")
    private int channelCount;
    /**
     * These keys keep their own capitalised spelling, and Gson matches key names exactly, so they
     * must stay as written.
     */
    @SerializedName("CenterCoordinaryX")
    private int centerX;
    @SerializedName("CenterCoordinaryY")
    private int centerY;
    @SerializedName("Radius")
    private int radius;

    @SerializedName("video_codec")
    private String videoCodec;
    @SerializedName("audio_codec")
    private String audioCodec;

    @SerializedName("eseeid")
    private String deviceEseeId;
    @SerializedName("desc")
    private String deviceName;
    @SerializedName("verify")
    private String verify;
    /**
     * Stored as long, as is playCount, so values above the int range are read without overflow.
     */
    @SerializedName("shareid")
    private long shareId;
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("playcount")
    private long playCount;
    @SerializedName("status")
    private int deviceState;

    /**
     * Not annotated, so Gson's default naming maps these to keys named exactly thumbPath and
     * resourceId. When the JSON lacks those keys, they stay null and 0.
     */
    private String thumbPath;
    private int resourceId;


    public int getDdnsMode() {
        return ddnsMode;
    }

    public void setDdnsMode(int ddnsMode) {
        this.ddnsMode = ddnsMode;
    }

    public String getDdnsHost() {
        return ddnsHost;
    }

    public void setDdnsHost(String ddnsHost) {
        this.ddnsHost = ddnsHost;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(int demoMode) {
        this.demoMode = demoMode;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceEseeId() {
        // Replaces a missing id with an empty string and stores it back in the field, so this
        // getter never returns null. After this call, serializing the object writes the empty
        // string instead of leaving the value out.
        if (deviceEseeId == null) {
            deviceEseeId = "";
        }
        return deviceEseeId;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
