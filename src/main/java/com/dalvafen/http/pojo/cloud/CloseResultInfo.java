/*
 * Pairs a channel number with its close_status code. Both ints default to 0 and are stored
 * unchanged, and instances are carried in CloseResultInfoList.
 */
package com.dalvafen.http.pojo.cloud;

public class CloseResultInfo {

    private int channel;
    private int close_status;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getClose_status() {
        return close_status;
    }

    public void setClose_status(int close_status) {
        this.close_status = close_status;
    }
}
