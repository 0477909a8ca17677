/*
 * Wraps a list of DemosInfo on top of BaseInfo; getList returns the stored reference, which may be
 * null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class DemoListInfo extends BaseInfo {
    private List<DemosInfo> list;

    public List<DemosInfo> getList() {
        return list;
    }

    public void setList(List<DemosInfo> list) {
        this.list = list;
    }
}
