/*
 * Wraps a list of CloudInfo under cloud_list on top of BaseInfo; the getter hands back the stored
 * list reference, which may be null.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class PromoResultInfo extends BaseInfo {
    private List<CloudInfo> cloud_list;

    public List<CloudInfo> getCloud_list() {
        return cloud_list;
    }

    public void setCloud_list(List<CloudInfo> cloud_list) {
        this.cloud_list = cloud_list;
    }
}
