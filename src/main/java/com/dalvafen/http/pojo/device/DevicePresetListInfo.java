/*
 * Wraps a list of DevicePresetInfo entries on top of BaseInfo; the list is stored and returned by
 * reference and is null until set.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备预置点列表类
 */
public class DevicePresetListInfo extends BaseInfo {
    private List<DevicePresetInfo> devicePresetInfoList;

    public List<DevicePresetInfo> getDevicePresetInfoList() {
        return devicePresetInfoList;
    }

    public void setDevicePresetInfoList(List<DevicePresetInfo> devicePresetInfoList) {
        this.devicePresetInfoList = devicePresetInfoList;
    }

}
