package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * @describe：IOT相关API管理类
 */

public abstract class BaseIOTController extends BaseAPI {

    /**
     * 获取APP服务信息
     */
    public abstract <T extends BaseInfo> long getAppServices(String token, int companyId, String area, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 获取移动流量信息
     */
    public abstract <T extends BaseInfo> long getMobileTraffic(String iccid, String eseeId, String phone, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 获取其他卡图片
     */
    public abstract <T extends BaseInfo> long getOtherCardImg(String method, String app_bound, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 获取套餐列表
     */
    public abstract <T extends BaseInfo> long getPackageList(String iccid, String eseeId, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 查询是否允许使用自有卡
     */
    public abstract <T extends BaseInfo> long getSelfcardAllow(String eseeId, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * DianJiang平台登录接口
     */
    public abstract <T extends BaseInfo> long loginDianJiang(String baseUrl, String token, String type, String typeString, String password, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 发送请求
     */
    public abstract <T extends BaseInfo> long sendRequest(HelpRequestInfo requestInfo, String file, boolean isImage, String method, byte[] bytes, Type dataType, JAResultListener<Integer, T> listener);

    /**
     * 解锁卡
     */
    public abstract <T extends BaseInfo> long unLockCard(String iccid, String eseeId, Type dataType, JAResultListener<Integer, T> listener);

}
