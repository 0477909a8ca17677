package com.dalvafen.onenet.moduleonenet.pojo;

/**
 * One record of a OneNet device's video list; times are GMT, "yyyy-MM-dd HH:mm:ss".
 */
public class VideoInfo {

    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
