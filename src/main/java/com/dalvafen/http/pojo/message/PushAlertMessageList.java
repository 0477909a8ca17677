/*
 * Response that reports how many alert messages one private push node holds; only the count is
 * read.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 设备报警消息（按私有推送节点查询）
 */
public class PushAlertMessageList extends BaseInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
