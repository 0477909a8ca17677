/*
 * Holds the last device list passed in as one static reference shared by the whole process;
 * getData returns null until the first update.
 */
package com.bravora.commonutils.cache;

import com.bravora.commonutils.pojo.DeviceInfo;

import java.util.List;

/**
 * Describe: 缓存设备列表数据在内存中
 */
public class DeviceListMemoryCache {

    private static List<DeviceInfo> mData;

    public static void updateDeviceList(List<DeviceInfo> data){
        mData = data;
    }

    public static List<DeviceInfo> getData() {
        return mData;
    }
}
