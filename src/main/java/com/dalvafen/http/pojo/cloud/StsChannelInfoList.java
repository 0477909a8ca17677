/*
 * Wraps a list of StsChannelInfo under channel on top of BaseInfo; StsTokenInfo nests these lists
 * one level further.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class StsChannelInfoList extends BaseInfo {
    private List<StsChannelInfo> channel;

    public List<StsChannelInfo> getChannel() {
        return channel;
    }

    public void setChannel(List<StsChannelInfo> channel) {
        this.channel = channel;
    }
}
