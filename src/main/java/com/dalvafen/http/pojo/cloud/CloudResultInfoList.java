/*
 * Adds to BaseInfo a list of CloudResultInfo entries; the list is null until setList stores one.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudResultInfoList extends BaseInfo {

    private List<CloudResultInfo> list;

    public List<CloudResultInfo> getList() {
        return list;
    }

    public void setList(List<CloudResultInfo> list) {
        this.list = list;
    }
}
