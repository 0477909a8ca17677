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
    public abstract <T extends BaseInfo> long addServiceProvider(String token, String name, String mobile, String address, String city, String area, String description, String operateTime, int workYear, int roleType, int mapType, String longitude, String latitude, String path, String contactName, String remark, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 编辑服务商
     */
    public abstract <T extends BaseInfo> long editServiceProvider(String token, int serviceId, int serviceReplyId, String name, String mobile, String address, String area, String city, String description, String operateTime, int workYear, String longitude, String latitude, String path, String contactName, String remark, int roleType, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 搜索服务商
     */
    public abstract <T extends BaseInfo> long searchServiceProvider(String token, String name, String city, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 查看服务商
     */
    public abstract <T extends BaseInfo> long viewServiceProvider(String token, int serviceId, Type dataType, JAResultListener<Integer, T> listener);



    /**
     * 查看服务商状态
     */
    public abstract <T extends BaseInfo> long viewServiceProviderStatus(String token, Type dataType, JAResultListener<Integer, T> listener);

}
