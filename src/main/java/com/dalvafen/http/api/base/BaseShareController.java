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
    public abstract <T extends BaseInfo> long deleteDevice(String token, String targetIds, int type, Type tClass, JAResultListener<Integer, T> listener);

    /**
     * 获取共享设备列表
     */
    public abstract <T extends BaseInfo> long getDeviceList(String token, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取二维码
     */
    public abstract <T extends BaseInfo> long getQRCode(String token, String eseeId, int permission, int life, Type type,JAResultListener<Integer, T> listener);

    /**
     * 获取二维码
     */
    public abstract <T extends BaseInfo> long getQRCode(String token, String eseeId, int permission, long life, long shareLife, Type type, JAResultListener<Integer, T> listener);

    /**
     * 使用二维码
     */
    public abstract <T extends BaseInfo> long useQRCode(String token, String code, Type type, JAResultListener<Integer, T> listener);

    /**
     * 新版使用二维码
     */
    public abstract <T extends BaseInfo> long useQRCodeNew(String code, String token, Type type, JAResultListener<Integer, T> listener);

}
