package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * 用户相关接口
 */
public abstract class BaseUserController extends BaseAPI {

    /**
     * 账号密码登录
     */
    public abstract <T extends BaseInfo> long login(String account, String password, Type type, JAResultListener<Integer, T> listener);

    /**
     * 退出登录
     */
    public abstract <T extends BaseInfo> long logout(String token, Type type, JAResultListener<Integer, T> listener);

    /**
     * 注册账号
     */
    public abstract <T extends BaseInfo> long register(String account, String password, Type type, JAResultListener<Integer, T> listener);

    /**
     * 通过旧密码修改密码
     */
    public abstract <T extends BaseInfo> long modifyPasswordByOld(String account, String oldPassword, String newPassword,
                                                                  Type type, JAResultListener<Integer, T> listener);

    /**
     * 以保存的凭证静默登录：向服务器登记本次登录
     *
     * @param account   账号
     * @param password  记住的密码，未记住时为 null
     * @param loginType 登录方式
     */
    public abstract <T extends BaseInfo> long addLoginUser(String account, String password, int loginType,
                                                           Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取广告
     *
     * @param version  应用版本
     * @param position 广告位置，"" 为开屏广告
     */
    public abstract <T extends BaseInfo> long getAdvertisementUrl(String version, String position, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * 获取服务器的游客（体验）模式配置
     */
    public abstract <T extends BaseInfo> long getExperienceModeConfig(String appBundle, Type type,
                                                                      JAResultListener<Integer, T> listener);

    /**
     * 获取客服配置
     */
    public abstract <T extends BaseInfo> long getCustomerServiceConfig(String token, String companyId, String country,
                                                                       Type type, JAResultListener<Integer, T> listener);

    /**
     * 设置设备置顶
     *
     * @param isTmpUser 是否为临时（游客）用户
     */
    public abstract void setSettingTop(boolean isTmpUser, String userName, String key, int priority);

    /**
     * 获取置顶设备列表
     */
    public abstract <T extends BaseInfo> long getSettingTopList(boolean isTmpUser, String userName, Type type,
                                                                JAResultListener<Integer, T> listener);

    /**
     * 取消设备置顶
     */
    public abstract void cancelSettingTop(boolean isTmpUser, String userName, String key);
}
