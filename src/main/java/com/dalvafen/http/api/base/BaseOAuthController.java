/*
 * Declares OAuth token calls as abstract methods for a BaseAPI subclass: getting a token from an
 * app id, secret and code, refreshing it with a refresh token, and fetching user info with an
 * access token and open id.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

public abstract class BaseOAuthController extends BaseAPI {

    /**
     * 根据用户Token获取用户信息和授权的client信息
     */
    public abstract <T extends BaseInfo> long getInfo(String accessToken, String openId, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取token
     */
    public abstract <T extends BaseInfo> long getToken(String appId, String secret, String code, Type type, JAResultListener<Integer, T> listener);

    /**
     * 刷新token
     */
    public abstract <T extends BaseInfo> long refreshToken(String appId, String refreshToken, Type type, JAResultListener<Integer, T> listener);

}
