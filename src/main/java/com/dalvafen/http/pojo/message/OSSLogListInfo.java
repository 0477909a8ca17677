/*
 * Holds the statistics log entries kept on the phone, as a count plus the entries themselves.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 本地暂存的统计日志列表
 */
public class OSSLogListInfo extends BaseInfo {
    /**
     * Set on its own; nothing here ties it to list.size().
     */
    private int count;
    private List<OSSLogInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OSSLogInfo> getList() {
        return list;
    }

    public void setList(List<OSSLogInfo> list) {
        this.list = list;
    }
}
