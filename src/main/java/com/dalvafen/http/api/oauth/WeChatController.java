/*
 * Builds the request bodies for the three WeChat OAuth steps: exchanging an authorization code,
 * refreshing a token and reading the user profile. Each body goes through the inherited post to
 * the same "/oauth/wechat" path, and the action name tells the steps apart. No state is kept
 * between calls, so the caller must carry the tokens from one step's result into the next.
 */
package com.dalvafen.http.api.oauth;

import com.dalvafen.http.api.base.BaseOAuthController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 微信授权登录：授权码换取凭证、刷新凭证、获取用户信息，经开放接口服务器中转
 */
public class WeChatController extends BaseOAuthController {

    /**
     * 获取微信用户信息
     *
     * @param accessToken 微信凭证
     * @param openId      微信用户标识
     */
    @Override
    public <T extends BaseInfo> long getInfo(String accessToken, String openId, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        // Keys use the snake_case names access_token and openid rather than the Java parameter
        // names.
        entity.put("access_token", accessToken);
        entity.put("openid", openId);
        return post("/oauth/wechat", "get_info", entity, type, listener);
    }

    /**
     * 用授权码换取微信凭证
     *
     * @param appId  微信应用ID
     * @param secret 微信应用密钥
     * @param code   授权码
     */
    @Override
    public <T extends BaseInfo> long getToken(String appId, String secret, String code, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("appid", appId);
        entity.put("secret", secret);
        entity.put("code", code);
        // grant_type is fixed here, so callers pass only the code; refreshToken sets its own
        // grant_type of "refresh_token" in the same way.
        entity.put("grant_type", "authorization_code");
        return post("/oauth/wechat", "get_token", entity, type, listener);
    }

    /**
     * 刷新微信凭证
     *
     * @param appId        微信应用ID
     * @param refreshToken 刷新凭证
     */
    @Override
    public <T extends BaseInfo> long refreshToken(String appId, String refreshToken, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("appid", appId);
        entity.put("refresh_token", refreshToken);
        entity.put("grant_type", "refresh_token");
        return post("/oauth/wechat", "refresh_token", entity, type, listener);
    }
}
