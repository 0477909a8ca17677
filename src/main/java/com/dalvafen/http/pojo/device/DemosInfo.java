/*
 * Describes one demo entry: its identity fields, DDNS mode, channel, play and praise counters,
 * DDNS host and port, stream and preview URLs, a center point with a radius, and the codec names.
 * Gson binds the annotated fields by their SerializedName keys, and the class is Serializable.
 * getUID picks the device UID according to ddns_mode, deriving and caching one from url in mode 2,
 * and toString prints every field including that cache.
 */
package com.dalvafen.http.pojo.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.Serializable;

public class DemosInfo implements Serializable {
    /**
     * Unannotated fields such as this one, shareid and ddns_mode bind to keys that match their
     * Java names under Gson's default naming policy.
     */
    private String connectTag;

    private String deviceCachePath;

    private int shareid;
    private String desc;
    private int devicetype;
    private String verify;
    private int ddns_mode;
    private int demo_mode;
    private String eseeid;
    private int channelid;
    private long playcount;
    private int praisecount;
    private int status;

    /**
     * ddnsHost and ddnsPort come from ddns_host and ddns_port; ddnsPort is a primitive int, so a
     * missing key leaves it 0.
     */
    @SerializedName("ddns_host")
    private String ddnsHost;

    @SerializedName("ddns_port")
    private int ddnsPort;

    @SerializedName("url")
    private String url;

    @SerializedName("preview_url")
    private String previewUrl;

    @SerializedName("channel_count")
    private int channelCount;

    /**
     * centerX, centerY and radius are ints filled from the keys CenterCoordinaryX,
     * CenterCoordinaryY and Radius, and they stay 0 when a key is absent.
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

    public String getDeviceCachePath() {
        return deviceCachePath;
    }

    public void setDeviceCachePath(String deviceCachePath) {
        this.deviceCachePath = deviceCachePath;
    }

    public String getConnectTag() {
        return connectTag;
    }

    public void setConnectTag(String connectTag) {
        this.connectTag = connectTag;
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

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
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

    public int getShareid() {
        return shareid;
    }

    public void setShareid(int shareid) {
        this.shareid = shareid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getDdns_mode() {
        return ddns_mode;
    }

    public void setDdns_mode(int ddns_mode) {
        this.ddns_mode = ddns_mode;
    }

    public int getDemo_mode() {
        return demo_mode;
    }

    public void setDemo_mode(int demo_mode) {
        this.demo_mode = demo_mode;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public long getPlaycount() {
        return playcount;
    }

    public void setPlaycount(long playcount) {
        this.playcount = playcount;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Cache for the UID derived in mode 2; it is not transient, so Gson output and Java
     * serialization both carry it, and a deserialized object can arrive with it already set.
     */
    private String ddnsUID;

    /**
     * 获取设备UID
     */
    public String getUID() {
        // Mode 0 returns eseeid unchanged, which may be null.
        if (ddns_mode == 0) {
            return eseeid;
        } else if (ddns_mode == 1) {
            // Mode 1 has no UID, so the result is null.
            return null;
        } else if (ddns_mode == 2) {
            // Mode 2 derives the UID only while the cache is null and url is non-empty. Example:
            // the first call with url set stores EncryptionUtil.encode of the url bytes; a later
            // setUrl does not refresh it, while a null or empty url leaves the cache null so the
            // next call tries again.
            if ((ddnsUID == null) && !TextUtils.isEmpty(url)) {
                // getBytes() with no argument uses the default charset.
                ddnsUID = EncryptionUtil.encode(url.getBytes());
            }
            // Returns the cached value, which may have been set earlier or by deserialization even
            // if url is now empty.
            return ddnsUID;
        }

        // Any other ddns_mode, including negative values, falls through to null.
        return null;
    }

    @Override
    public String toString() {
        // Prints every field, including verify and the cached ddnsUID, with string values in
        // single quotes; a null string prints as 'null' inside the quotes.
        return "DemosInfo{" +
                "connectTag='" + connectTag + '\'' +
                ", deviceCachePath='" + deviceCachePath + '\'' +
                ", shareid=" + shareid +
                ", desc='" + desc + '\'' +
                ", devicetype=" + devicetype +
                ", verify='" + verify + '\'' +
                ", ddns_mode=" + ddns_mode +
                ", demo_mode=" + demo_mode +
                ", eseeid='" + eseeid + '\'' +
                ", channelid=" + channelid +
                ", playcount=" + playcount +
                ", praisecount=" + praisecount +
                ", status=" + status +
                ", ddnsHost='" + ddnsHost + '\'' +
                ", ddnsPort=" + ddnsPort +
                ", url='" + url + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", channelCount=" + channelCount +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", radius=" + radius +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", ddnsUID='" + ddnsUID + '\'' +
                '}';
    }
}
