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
    public abstract <T extends BaseInfo> long getAppServices(String model, int url2, String token, Type type, JAResultListener<Integer, T> token0);

    /**
     * 获取移动流量信息
     */
    public abstract <T extends BaseInfo> long getMobileTraffic(String url, String code, String resource, Type type, JAResultListener<Integer, T> model);

    /**
     * 获取其他卡图片
     */
    public abstract <T extends BaseInfo> long getOtherCardImg(String token, String type, Type token0, JAResultListener<Integer, T> api);

    /**
     * 获取套餐列表
     */
    public abstract <T extends BaseInfo> long getPackageList(String token, String pushNode, Type code, JAResultListener<Integer, T> type);

    /**
     * 查询是否允许使用自有卡
     */
    public abstract <T extends BaseInfo> long getSelfcardAllow(String token, Type loginId, JAResultListener<Integer, T> id);

    /**
     * DianJiang平台登录接口
     */
    public abstract <T extends BaseInfo> long loginDianJiang(String loginId, String appId, String version, String status, String token, Type type, JAResultListener<Integer, T> index);

    /**
     * 发送请求
     */
    public abstract <T extends BaseInfo> long sendRequest(HelpRequestInfo info, String token, boolean https, String cmd, byte[] originInfo, Type type, JAResultListener<Integer, T> token0);

    /**
     * 解锁卡
     */
    public abstract <T extends BaseInfo> long unLockCard(String token, String smsg, Type type, JAResultListener<Integer, T> token0);

}
