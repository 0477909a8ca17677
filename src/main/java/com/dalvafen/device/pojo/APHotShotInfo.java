package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * A Wi-Fi network that the device sees (its SSID, whether it asks for a password, its signal).
 */
public class APHotShotInfo implements Serializable {

    private String ssid;
    private boolean encrypt;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setEncryptFlag(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
