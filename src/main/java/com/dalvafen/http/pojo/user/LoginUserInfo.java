/*
 * Response of the user endpoints: after login it carries the access token, its expiry and the user
 * name; the ad endpoint fills the ad list instead.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.AdvInfo;

import java.util.List;

/**
 * 用户接口的应答：登录凭证（access_token 与过期时间），
 * 广告接口时为广告列表
 */
public class LoginUserInfo extends BaseInfo {
    private String access_token;
    /**
     * A point in time in seconds, not a duration, so to compare it with System.currentTimeMillis()
     * divide that value by 1000.
     */
    private long expires_in;   // 过期时间点，秒
    private String username;
    /**
     * Filled only by the ad endpoint; after login it may be null.
     */
    private List<AdvInfo> list;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<AdvInfo> getList() {
        return list;
    }

    public void setList(List<AdvInfo> list) {
        this.list = list;
    }
}
