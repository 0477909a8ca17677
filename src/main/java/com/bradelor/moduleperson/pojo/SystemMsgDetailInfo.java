/*
 * Carries one system message as a title, short content, detail text and creation time string,
 * together with a jump target made of goType, eseeid, channel, goParamUrl and pushType. It has
 * only the implicit no-argument constructor and plain accessors, so it is filled field by field.
 * It is Serializable and can be passed on as a whole object.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

public class SystemMsgDetailInfo implements Serializable {

    private String systemMsgTitle;

    private String systemMsgContent;

    private String systemMsgDetail;

    /**
     * The creation time is kept as text, so sorting by it depends on the string format the sender
     * used.
     */
    private String creatTime;

    /**
     * A raw int jump type with no values defined in this class; an unset field reads as 0.
     */
    private int goType;

    private String eseeid;

    private int channel;

    private String goParamUrl;

    /**
     * The push type is a string here, while the jump type is an int.
     */
    private String pushType;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getGoParamUrl() {
        return goParamUrl;
    }

    public void setGoParamUrl(String goParamUrl) {
        this.goParamUrl = goParamUrl;
    }

    public int getGoType() {
        return goType;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSystemMsgTitle() {
        return systemMsgTitle;
    }

    public void setSystemMsgTitle(String systemMsgTitle) {
        this.systemMsgTitle = systemMsgTitle;
    }

    public String getSystemMsgContent() {
        return systemMsgContent;
    }

    public void setSystemMsgContent(String systemMsgContent) {
        this.systemMsgContent = systemMsgContent;
    }

    public String getSystemMsgDetail() {
        return systemMsgDetail;
    }

    public void setSystemMsgDetail(String systemMsgDetail) {
        this.systemMsgDetail = systemMsgDetail;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }
}
