package com.mirimex.ad;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface IDxAdEntry {

    /**
     * 获取平台名称。
     * @return String
     */
    String getSdkNm();

    /**
     * 获取平台版本名。
     * @return String
     */
    String getSdkVer();

    /**
     * 获取平台需要申请的权限。
     */
    String[] getSdkPermission();

    /**
     * 保存上下文、平台参数和初始化回调
     * @param initParams 平台对应的参数
     */
    void attachBaseContext(final Context ctx, JSONObject initParams, InitListener initListener);

    /**
     * 执行初始化操作
     */
    void onApplicationCreate();

    /**
     * 在app授权完成后执行后续初始化流程
     */
    void onPermissionDoInit();

    /**
     * 是否需要在权限申请完成后再进行初始化流程
     */
    boolean isNeedPermissionInit();

    /**
     * 在app的Activity创建时调用
     * @param activity 当前界面
     */
    void onActivityCreate(Activity activity);

    /**
     * 当应用退出的时候调用
     */
    void exit(Activity activity);


}
