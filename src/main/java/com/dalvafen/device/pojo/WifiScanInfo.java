/*
 * Mutable holder for Wi-Fi scan results split into three lists: user, 5G and AP. Each list starts
 * as an empty ArrayList, so its getter returns non-null unless a setter stores null.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class WifiScanInfo {
    private List<ScanResult> userList = new ArrayList<>();
    private List<ScanResult> fiveGList = new ArrayList<>();
    private List<ScanResult> apList = new ArrayList<>();

    public List<ScanResult> getUserList() {
        return userList;
    }

    public void setUserList(List<ScanResult> userList) {
        this.userList = userList;
    }

    public List<ScanResult> getFiveGList() {
        return fiveGList;
    }

    public void setFiveGList(List<ScanResult> fiveGList) {
        this.fiveGList = fiveGList;
    }

    public List<ScanResult> getApList() {
        return apList;
    }

    public void setApList(List<ScanResult> apList) {
        this.apList = apList;
    }

}
