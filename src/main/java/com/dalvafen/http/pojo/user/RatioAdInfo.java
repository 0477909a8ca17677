/*
 * Response carrying the settings for the share of ads shown, with ack as its result code.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 广告展示比例配置的应答
 */
public class RatioAdInfo extends BaseInfo {
    private String ack;          // "200" 表示成功
    /**
     * The ad display settings; read them only when ack is "200".
     */
    private AdShowDetail data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public AdShowDetail getData() {
        return data;
    }

    public void setData(AdShowDetail data) {
        this.data = data;
    }
}
