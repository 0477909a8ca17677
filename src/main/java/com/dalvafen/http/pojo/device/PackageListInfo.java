/*
 * Response listing the plans bought for a 4G data card; each DataBean exposes only its usage
 * status.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 4G 流量卡已购套餐列表
 */
public class PackageListInfo extends BaseInfo {

    /**
     * Result code kept as text, as the other responses keep their ack.
     */
    private String ack;
    private List<DataBean> data;

    public String getAck() {
        return ack;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One bought plan; status is its only field that is read.
     */
    public static class DataBean implements Serializable {
        // 0 未使用，1 使用中，2 已用完
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
