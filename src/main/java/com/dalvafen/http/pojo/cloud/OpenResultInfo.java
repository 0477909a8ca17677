/*
 * Pairs a channel number with its open_status code, both ints stored unchanged; instances are
 * carried in OpenResultInfoList.
 */
package com.dalvafen.http.pojo.cloud;

public class OpenResultInfo {

    private int channel;
    private int open_status;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }
}
