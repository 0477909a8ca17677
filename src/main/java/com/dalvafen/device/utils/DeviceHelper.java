/*
 * Reads device data for lookup and setup. One method maps a device's esee ID in a list to a
 * numeric ID, which is negative for shared entries. The other copies fields from a multicast reply
 * into a DeviceSetupInfo and works out the password and whether the SSID must be encrypted.
 */
package com.dalvafen.device.utils;

import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.List;

public class DeviceHelper {

    /**
     * Returns the negated share_id when it parses to a non-zero value ("15" gives -15). Otherwise,
     * including when share_id cannot be parsed, it returns device_id. A null list or no match
     * gives 0, and the first matching entry wins.
     */
    public static long getDeviceIDByEseeID(List<DeviceInfo> deviceInfoList, String eseeID) {
        if (deviceInfoList != null) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo.getEseeid().equals(eseeID)) {
                    try {
                        long id = Long.parseLong(deviceInfo.getShare_id());
                        if (id != 0) {
                            return -id;
                        } else {
                            return deviceInfo.getDevice_id();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //share_id无法解析时返回设备ID
                        return deviceInfo.getDevice_id();
                    }
                }
            }
        }
        return 0;
    }

    public static void handleMulticastData(MultiCastResponseInfo info, DeviceSetupInfo setupInfo) {
        if (info.getDevinfo() != null) {
            boolean monopoly = info.getDevinfo().isMonopoly();
        }
        setupInfo.setCorseeVersion(info.getVersion());

        setupInfo.setLinkVisual(info.getCapabilities() != null && info.getCapabilities().isSpLinkvisual());

        // SSID encryption is needed whenever a UID is present; otherwise it depends on the version
        // string, e.g. "0.5" gives true and "0.3" gives false.
        boolean challenge = false;
        if (!TextUtils.isEmpty(info.getUID())) {
            challenge = true;
            if (info.getUID().length() >= 8) {
                setupInfo.setTutkIdWritten(info.getUID());
            }
            if (!TextUtils.isEmpty(info.getDevKey())) {
                String password = DeviceTool.calcDevicePassword(info.getUID(), info.getDevKey());
                if (password != null) {
                    setupInfo.setDevicePassword(password);
                }
            }
        } else {
            // A null or unparseable version stays 0 and so turns encryption off.
            float version = 0;
            try {
                version = Float.valueOf(info.getVersion());
            } catch (Exception ignore) {

            }
            challenge = (version >= 0.4f);
        }
        setupInfo.setSSIDNeedEncrypt(challenge);
    }
}
