package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * @describe：服务商网络拓扑图管理
 */

public abstract class BaseNetworkMapController extends BaseAPI {

    /**
     * 添加服务商
     */
    public abstract <T extends BaseInfo> long addServiceProvider(String url, String title, String service, String api, String type, String temp, String token, String token0, int device, int count, int userId, String state, String contact, String loginId, String password, String original, Type type2, JAResultListener<Integer, T> token1);

    /**
     * 编辑服务商
     */
    public abstract <T extends BaseInfo> long editServiceProvider(String token, int token0, int loginId, String multi, String url, String state, String userId, String service, String api, String password, int device, String type, String temp, String token1, String contact, String multiId, int count, Type type2, JAResultListener<Integer, T> token3);

    /**
     * 搜索服务商
     */
    public abstract <T extends BaseInfo> long searchServiceProvider(String url, String condition, String version, Type type, JAResultListener<Integer, T> token);

    /**
     * 查看服务商
     */
    public abstract <T extends BaseInfo> long viewServiceProvider(String url, int token, Type type, JAResultListener<Integer, T> token0);



    /**
     * 查看服务商状态
     */
    public abstract <T extends BaseInfo> long viewServiceProviderStatus(String userId, Type title, JAResultListener<Integer, T> type);

}
