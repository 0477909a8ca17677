/*
 * Adds to BaseInfo a list of OpenResultInfo entries; the list is null until setList stores one.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class OpenResultInfoList extends BaseInfo {

    private List<OpenResultInfo> list;

    public List<OpenResultInfo> getList() {
        return list;
    }

    public void setList(List<OpenResultInfo> list) {
        this.list = list;
    }
}
