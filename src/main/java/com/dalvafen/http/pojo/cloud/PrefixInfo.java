/*
 * Pairs a string channelKey with an int filePrefix on top of BaseInfo; filePrefix is a primitive,
 * so it reads 0 when never set, never null.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class PrefixInfo extends BaseInfo {
    private String channelKey;
    private int filePrefix;

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(int filePrefix) {
        this.filePrefix = filePrefix;
    }
}
