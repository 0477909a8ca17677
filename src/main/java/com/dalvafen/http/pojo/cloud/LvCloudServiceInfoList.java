/*
 * Response that carries a list of LinkVisual cloud-storage service entries; the entries have no
 * fields of their own, and getList is the only accessor.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 飞燕（LinkVisual）平台的云存储服务列表
 */
public class LvCloudServiceInfoList extends BaseInfo {

    private List<LvCloudServiceInfo> list;

    public List<LvCloudServiceInfo> getList() {
        return list;
    }
}
