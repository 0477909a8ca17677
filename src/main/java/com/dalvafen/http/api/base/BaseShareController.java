package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * @describe：共享关系相关接口管理
 */

public abstract class BaseShareController extends BaseAPI {

    /**
     * 删除被分享的设备
     */
    public abstract <T extends BaseInfo> long deleteDevice(String devoteId, String count, int original, Type version, JAResultListener<Integer, T> appId);

    /**
     * 获取共享设备列表
     */
    public abstract <T extends BaseInfo> long getDeviceList(String token, Type type, JAResultListener<Integer, T> threeHours);

    /**
     * 获取二维码
     */
    public abstract <T extends BaseInfo> long getQRCode(String token, String appId, int loginId, int id, Type type,JAResultListener<Integer, T> best);

    /**
     * 获取二维码
     */
    public abstract <T extends BaseInfo> long getQRCode(String token, String appId, int code, long type, long title, Type title0, JAResultListener<Integer, T> title1);

    /**
     * 使用二维码
     */
    public abstract <T extends BaseInfo> long useQRCode(String token, String appId, Type token0, JAResultListener<Integer, T> devoteId);

    /**
     * 新版使用二维码
     */
    public abstract <T extends BaseInfo> long useQRCodeNew(String token, String token0, Type use, JAResultListener<Integer, T> appId);

}
