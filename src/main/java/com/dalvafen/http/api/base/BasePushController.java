/*
 * Declares push-service calls as abstract methods for a BaseAPI subclass, each returning a long
 * and reporting through a JAResultListener typed by T. register and unrgister take the same os,
 * token and dev arguments, while mapping, batch mapping, unMapping and unMappings bind or release
 * uids.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * unMapping takes no interval, while the batch unMappings does, as do both mapping overloads.
 */
public abstract class BasePushController extends BaseAPI {

    /**
     * 与服务器绑定APP，准备接收推送
     */
    public abstract <T extends BaseInfo> long mapping(String uid, int interval, Type type, JAResultListener<Integer, T> listener);

    /**
     * 批量与服务器绑定APP，准备接收推送
     */
    public abstract <T extends BaseInfo> long mapping(List<String> uids, int interval, Type type, JAResultListener<Integer, T> listener);

    /**
     * 注册推送服务
     */
    public abstract <T extends BaseInfo> long register(String os, String token, int dev, Type type, JAResultListener<Integer, T> listener);

    /**
     * 与服务器解除APP绑定
     */
    public abstract <T extends BaseInfo> long unMapping(String uid, Type type, JAResultListener<Integer, T> listener);

    /**
     * 批量解除与服务器绑定APP，停止接收推送
     */
    public abstract <T extends BaseInfo> long unMappings(List<String> uids, int interval, Type type, JAResultListener<Integer, T> listener);

    /**
     * 注销推送服务
     */
    public abstract <T extends BaseInfo> long unrgister(String os, String token, int dev, Type type, JAResultListener<Integer, T> listener);

}
