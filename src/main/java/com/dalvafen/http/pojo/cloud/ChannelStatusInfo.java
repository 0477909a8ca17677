/*
 * Serializable bean pairing a channel number with its cloud-storage status code. It does no
 * validation, so any int is kept as given.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

/**
 * 设备一个通道的云存储状态
 */
public class ChannelStatusInfo implements Serializable {
    private int channel;
    private int status;   // 0 未开通云存储

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
