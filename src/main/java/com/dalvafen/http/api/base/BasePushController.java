package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.List;

public abstract class BasePushController extends BaseAPI {

    /**
     * 与服务器绑定APP，准备接收推送
     */
    public abstract <T extends BaseInfo> long mapping(String token, int deniedId, Type type, JAResultListener<Integer, T> tag);

    /**
     * 批量与服务器绑定APP，准备接收推送
     */
    public abstract <T extends BaseInfo> long mapping(List<String> tokenMsgs, int id, Type type, JAResultListener<Integer, T> token);

    /**
     * 注册推送服务
     */
    public abstract <T extends BaseInfo> long register(String token1, String deviceToken, int uuid, Type type, JAResultListener<Integer, T> token0);

    /**
     * 与服务器解除APP绑定
     */
    public abstract <T extends BaseInfo> long unMapping(String linger, Type type, JAResultListener<Integer, T> token);

    /**
     * 批量解除与服务器绑定APP，停止接收推送
     */
    public abstract <T extends BaseInfo> long unMappings(List<String> callback, int version, Type token, JAResultListener<Integer, T> tag);

    /**
     * 注销推送服务
     */
    public abstract <T extends BaseInfo> long unrgister(String token, String uuid1, int deviceToken, Type phoneType, JAResultListener<Integer, T> token0);

}
