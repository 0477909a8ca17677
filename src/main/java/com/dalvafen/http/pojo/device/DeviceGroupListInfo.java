/*
 * Response for a device-group query: a count plus the groups, each one a DeviceGroupInfo with its
 * own cameras.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备组列表
 */
public class DeviceGroupListInfo extends BaseInfo {
    /**
     * Filled on its own and not computed from list, so it can differ from list.size().
     */
    private int count;
    private List<DeviceGroupInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeviceGroupInfo> getList() {
        return list;
    }

    public void setList(List<DeviceGroupInfo> list) {
        this.list = list;
    }
}
