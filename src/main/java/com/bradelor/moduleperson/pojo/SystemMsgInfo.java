/*
 * Holds a system message for display: title, content, detail, creation time, link title, jump url
 * and jump type, channel, eseeid, a date title and a login time. Its only constructor takes nine
 * values and leaves systemMsgDetail and loginTime unset, so those come only from their setters. No
 * no-argument constructor exists, so anything that needs one cannot create this class.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

public class SystemMsgInfo implements Serializable {

    /**
     * A primitive int that stays 0 unless setLoginTime runs, because the constructor never sets
     * it.
     */
    private int loginTime;

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * 该消息日期
     */
    private String dateTitle;

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    private int channel;

    private String eseeid;

    /**
     * 系统消息标题
     */
    private String systemMsgTitle;
    /**
     * 系统消息简要描述
     */
    private String systemMsgContent;
    /**
     * 详细的系统消息描述
     */
    private String systemMsgDetail;
    /**
     * 消息生成时间
     */
    private String creatTime;
    /**
     * 超链接标题
     */
    private String goParamTitle;
    /**
     * 系统消息跳转参数
     */
    private String goParamUrl;

    /**
     * Reads goType, which is declared further down; declaration order in the source does not
     * affect field access in Java.
     */
    public int getGoType() {
        return goType;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    /**
     * 跳转类型
     */
    private int goType;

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

    /**
     * Returns null unless setSystemMsgDetail was called, since the constructor does not take this
     * value.
     */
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


    public String getGoParamTitle() {
        return goParamTitle;
    }

    public void setGoParamTitle(String goParamTitle) {
        this.goParamTitle = goParamTitle;
    }

    public String getGoParamUrl() {
        return goParamUrl;
    }

    public void setGoParamUrl(String goParamUrl) {
        this.goParamUrl = goParamUrl;
    }

    /**
     * The argument order differs from the field order: goParamTitle and goParamUrl come before
     * goType, and dateTitle is last, so positional calls must follow this signature exactly. For
     * example, swapping the two int arguments would silently store the channel as the jump type.
     */
    public SystemMsgInfo(String systemMsgTitle, String systemMsgContent, String creatTime, String goParamTitle, String goParamUrl, int goType, int channel, String eseeid, String dateTitle) {
        this.systemMsgTitle = systemMsgTitle;
        this.systemMsgContent = systemMsgContent;
        this.creatTime = creatTime;
        this.goParamTitle = goParamTitle;
        this.goParamUrl = goParamUrl;
        this.goType = goType;
        this.channel = channel;
        this.eseeid = eseeid;
        this.dateTitle = dateTitle;
    }
}
