/*
 * Groups local resource entries under one date string and has no logic; both fields are null until
 * set.
 */
package com.bradelor.moduleperson.pojo;

import java.util.List;

public class LocalResourceGroupInfo {
    /**
     * 分组日期
     */
    private String groupDate;

    /**
     * The list is stored and returned as the same reference, so changes made through either side
     * are shared.
     */
    private List<LocalResourceInfo> listInfo;

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public List<LocalResourceInfo> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<LocalResourceInfo> listInfo) {
        this.listInfo = listInfo;
    }
}
