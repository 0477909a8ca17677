/*
 * Response for a device query: a count plus the devices, each one a DeviceInfo, with plain
 * accessors.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceListInfo extends BaseInfo {
    /**
     * Stored on its own rather than taken from list, so callers should not assume it equals
     * list.size().
     */
    private int count;
    private List<DeviceInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }
}
