/*
 * Adds to BaseInfo a list of CloseResultInfo entries; getList returns null until setList stores
 * one.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloseResultInfoList extends BaseInfo {

    private List<CloseResultInfo> list;

    public List<CloseResultInfo> getList() {
        return list;
    }

    public void setList(List<CloseResultInfo> list) {
        this.list = list;
    }
}
