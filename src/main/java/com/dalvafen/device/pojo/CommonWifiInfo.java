/*
 * A plain Serializable holder for one Wi-Fi network's SSID, BSSID, capabilities and password, read
 * and written through getters and setters that check nothing.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * A Wi-Fi network to join: the user's home network or the device's own hotspot.
 */
public class CommonWifiInfo implements Serializable {

    private String SSID;
    private String BSSID;
    private String capabilities;
    private String password;

    /**
     * Leaves every field null; DeviceSetupInfo.getUserWifi and getDeviceAP build empty instances
     * this way for the setters to fill.
     */
    public CommonWifiInfo() {
    }

    /**
     * Stores the four strings as given; all four are Strings, so arguments passed in the wrong
     * order still compile.
     */
    public CommonWifiInfo(String ssid, String bssid, String capabilities, String password) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.capabilities = capabilities;
        this.password = password;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String ssid) {
        this.SSID = ssid;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String bssid) {
        this.BSSID = bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
