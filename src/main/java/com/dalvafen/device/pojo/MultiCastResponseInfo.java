/*
 * Maps a device's JSON answer to the LAN search onto fields, each named after its JSON key through
 * Gson's @SerializedName. LanDeviceInfo and NVRResponseInfo extend it with their own keys, so one
 * answer parses into a subclass that carries both sets. The outer class and both nested types are
 * Serializable, so a parsed answer can be passed on as a whole.
 */
package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A device's answer to the LAN search (UDP multicast, JSON): its version, its TUTK id and key,
 * whether it is tied to one account, and what it can do.
 */
public class MultiCastResponseInfo implements Serializable {

    @SerializedName("version")
    private String version;

    @SerializedName("UID")
    private String UID;

    @SerializedName("devKey")
    private String devKey;

    /**
     * Stays null when the answer has no "devinfo" object, so callers of getDevinfo must check it
     * before calling isMonopoly.
     */
    @SerializedName("devinfo")
    private DevInfo devinfo;

    @SerializedName("capabilities")
    private Capabilities capabilities;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        this.UID = uid;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public DevInfo getDevinfo() {
        return devinfo;
    }

    public void setDevinfo(DevInfo devinfo) {
        this.devinfo = devinfo;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Must stay Serializable: the outer field holding it is not transient, so Java serialization
     * of a parsed answer would fail otherwise.
     */
    public static class DevInfo implements Serializable {
        @SerializedName("monopoly")
        private boolean monopoly;

        public boolean isMonopoly() {
            return monopoly;
        }

        public void setMonopoly(boolean monopoly) {
            this.monopoly = monopoly;
        }
    }

    public static class Capabilities implements Serializable {
        /**
         * A missing key leaves this false.
         */
        @SerializedName("spLinkvisual")
        private boolean spLinkvisual;

        public boolean isSpLinkvisual() {
            return spLinkvisual;
        }

        public void setSpLinkvisual(boolean spLinkvisual) {
            this.spLinkvisual = spLinkvisual;
        }
    }
}
