package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * 云服务相关接口
 */
public abstract class BaseCloudController extends BaseAPI {

    /**
     * 获取应用定制开关（云存储显示、支付方式、4G、客户端公网IP）
     */
    public abstract <T extends BaseInfo> long customApp(String appBundle, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取广告展示比例配置
     *
     * @param position 广告位置，"all" 为全部
     */
    public abstract <T extends BaseInfo> long ratioControlAd(String position, Type type, JAResultListener<Integer, T> listener);

    /**
     * 查询设备各通道的云存储状态
     */
    public abstract <T extends BaseInfo> long getCloudStatus(String token, String eseeId, Type type,
                                                             JAResultListener<Integer, T> listener);

    /**
     * 获取云录像的临时访问凭证
     *
     * @param channel 通道列表，如 "[2]"
     */
    public abstract <T extends BaseInfo> long getStsToken(String appBundle, String token, String eseeId, String channel,
                                                          Type type, JAResultListener<Integer, T> listener);
}
