package com.dalvafen.http.api.nonce;

/**
 * 接口校验用的混淆串，启动时由ODM配置写入（应用标识混淆串与云服务混淆串）
 */
public class ConfusionManager {

    /**
     * 应用标识混淆串
     */
    public static String JAPSS = "";

    /**
     * 云服务混淆串
     */
    public static String ESEE_CLOUD = "";
}
