/*
 * Carries the data for a shared QR code: its url, an expiration time, a token and refresh_token
 * pair, an eseeid, and whether the code is permanent or instead has a limited valid time.
 */
package com.dalvafen.http.pojo.share;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class ShareQRCodeInfo extends BaseInfo implements Serializable {
    private String url;
    /**
     * Stored as a raw long, and this class does not fix its unit; a new instance starts at 0.
     */
    private long expiration;
    private String refresh_token;
    private String eseeid;
    private String token;
    private boolean isForever;//二维码是否永久有效
    private long qrCodeValidTime;//二维码有效时间

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The setter drops the "is" prefix, so bean-style introspection sees a property named forever
     * rather than isForever.
     */
    public boolean isForever() {
        return isForever;
    }

    public void setForever(boolean forever) {
        isForever = forever;
    }

    public long getQrCodeValidTime() {
        return qrCodeValidTime;
    }

    public void setQrCodeValidTime(long qrCodeValidTime) {
        this.qrCodeValidTime = qrCodeValidTime;
    }
}
