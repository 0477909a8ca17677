/*
 * Carries the list of DeviceSettingTopInfo pinning entries on top of BaseInfo; the list is kept by
 * reference, stays null until set and is not sorted here.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备置顶返回信息类(当用户对详情页和播放页的设备列表进行操作(拖动置顶)时，APP将权重
 * 发送到后台存储，当APP再次进入时将存储的置顶时长信息展示)
 */
public class DeviceSettingTopListInfo extends BaseInfo {

    private List<DeviceSettingTopInfo> settingTopInfoList;

    public List<DeviceSettingTopInfo> getSettingTopInfoList() {
        return settingTopInfoList;
    }

    public void setSettingTopInfoList(List<DeviceSettingTopInfo> settingTopInfoList) {
        this.settingTopInfoList = settingTopInfoList;
    }

}
