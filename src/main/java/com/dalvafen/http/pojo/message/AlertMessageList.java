/*
 * Response that reports how many alert messages exist for an account; only the count is read.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 设备报警消息（按账号查询）
 */
public class AlertMessageList extends BaseInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
