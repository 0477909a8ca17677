/*
 * Carries two lists of Wi-Fi scan results, a user list and a 5G list, between Android components
 * through Parcelable. writeToParcel and the Parcel constructor must handle the lists in the same
 * order, user then 5G, or the lists would swap on the receiving side.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WifiListInfo implements Parcelable {
    private List<ScanResult> userWifiList = new ArrayList<>();
    private List<ScanResult> fiveGWifiList = new ArrayList<>();

    public WifiListInfo() {

    }

    /**
     * Chains to the no-arg constructor so both fields hold fresh ArrayLists before readList
     * appends into them.
     */
    public WifiListInfo(Parcel in) {
        this();
        in.readList(userWifiList, List.class.getClassLoader());
        in.readList(fiveGWifiList, List.class.getClassLoader());
    }

    public static final Creator<WifiListInfo> CREATOR = new Creator<WifiListInfo>() {
        @Override
        public WifiListInfo createFromParcel(Parcel in) {
            return new WifiListInfo(in);
        }

        @Override
        public WifiListInfo[] newArray(int size) {
            return new WifiListInfo[size];
        }
    };

    /**
     * Only the user list decides emptiness: a null or size-zero user list returns true even when
     * the 5G list has entries.
     */
    public boolean isEmpty() {
        if (userWifiList == null || userWifiList.size() == 0) {
            return true;
        }
        return false;
    }

    public List<ScanResult> getUserWifiList() {
        return userWifiList;
    }

    public void setUserWifiList(List<ScanResult> userWifiList) {
        this.userWifiList = userWifiList;
    }

    public List<ScanResult> getFiveGWifiList() {
        return fiveGWifiList;
    }

    public void setFiveGWifiList(List<ScanResult> fiveGWifiList) {
        this.fiveGWifiList = fiveGWifiList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(userWifiList);
        dest.writeList(fiveGWifiList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
