/*
 * Response that carries the list of cloud-storage services bought for a device, on top of the
 * fields of BaseInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备已购的云存储服务
 */
public class CloudServiceInfoList extends BaseInfo {

    private List<CloudServiceInfo> list;

    public List<CloudServiceInfo> getList() {
        return list;
    }
}
