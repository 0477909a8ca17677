/*
 * Holds a list of StsChannelInfoList, so reaching one StsChannelInfo takes two indexes: list, then
 * channel.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class StsTokenInfo extends BaseInfo {
    private List<StsChannelInfoList> list;

    public List<StsChannelInfoList> getList() {
        return list;
    }

    public void setList(List<StsChannelInfoList> list) {
        this.list = list;
    }
}
