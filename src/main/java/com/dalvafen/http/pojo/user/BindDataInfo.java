package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * Carries a user's account nickname and image URL, a status code, and the linked WeChat name,
 * image URL and QR code.
 */
public class BindDataInfo implements Serializable {
    private String nickname;
    private String userimgurl;
    /**
     * Defaults to 0 when the incoming data leaves it out; its values are not interpreted here.
     */
    private int status;
    private String wechatname;
    private String wechatimgurl;
    private String wechatqrcode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWechatname() {
        return wechatname;
    }

    public void setWechatname(String wechatname) {
        this.wechatname = wechatname;
    }

    public String getWechatimgurl() {
        return wechatimgurl;
    }

    public void setWechatimgurl(String wechatimgurl) {
        this.wechatimgurl = wechatimgurl;
    }

    public String getWechatqrcode() {
        return wechatqrcode;
    }

    public void setWechatqrcode(String wechatqrcode) {
        this.wechatqrcode = wechatqrcode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserimgurl() {
        return userimgurl;
    }

    public void setUserimgurl(String userimgurl) {
        this.userimgurl = userimgurl;
    }
}
