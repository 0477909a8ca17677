/*
 * Response that lists the servers a device sits on, one DeviceServerInfo per entry, read through
 * getList.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备所在的服务器列表
 */
public class DeviceServerListInfo extends BaseInfo {

    private List<DeviceServerInfo> list;

    public List<DeviceServerInfo> getList() {
        return list;
    }
}
