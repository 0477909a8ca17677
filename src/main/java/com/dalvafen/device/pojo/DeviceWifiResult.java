package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The device's answer with the Wi-Fi networks it sees (SSIDs in Base64).
 */
public class DeviceWifiResult {

    @SerializedName("APs")
    private List<APHotShotInfo> aps;

    public List<APHotShotInfo> getAPs() {
        return aps;
    }
}
