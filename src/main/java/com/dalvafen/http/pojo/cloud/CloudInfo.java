/*
 * Adds to BaseInfo just a channel number and a cloud_id. Both are ints that default to 0 until
 * set, and the setters store values unchanged.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CloudInfo extends BaseInfo {

    private int channel;
    private int cloud_id;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }
}
