/*
 * Holds the server host and the app's configuration strings. getHostName reads the host from
 * system properties on each call, and the other host getters return that same value.
 */
package com.dalvafen.http.api;

/**
 * 开放接口的地址与应用标识
 * <p>
 * 服务器地址来自系统属性 {@value #KEY_HOST}（测试版服务器：{@value #KEY_BETA_HOST}），
 * 未设置时为 {@value #DEFAULT_HOST}。用户、云服务、设备、广告、推送绑定、
 * 4G流量与日志网关接口都使用这个地址。
 */
public class VRCamOpenApi {

    public static final String KEY_HOST = "vrcam.api.host";
    public static final String KEY_BETA_HOST = "vrcam.api.beta.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:18080";

    /**
     * 是否使用测试版服务器
     */
    public static boolean USE_BETA_HOST = false;

    /**
     * 应用标识（由ODM配置写入）
     */
    public static String APP_BUNDLE = "";
    /**
     * 真实应用标识（由ODM配置写入）
     */
    public static String REAL_APP_BUNDLE = "";

    /**
     * 教学视频地址（由ODM配置写入）
     */
    public static String TEACHING_VIDEO_EN = "";
    public static String TEACHING_VIDEO_ZH = "";

    /**
     * 开放接口服务器地址（不以 / 结尾）
     */
    public static String getHostName() {
        // The beta property is used only while USE_BETA_HOST is true, and only when it is set;
        // otherwise the normal host stays.
        String host = System.getProperty(KEY_HOST, DEFAULT_HOST);
        if (USE_BETA_HOST) {
            host = System.getProperty(KEY_BETA_HOST, host);
        }
        return trim(host);
    }

    /**
     * 4G流量卡接口地址
     */
    public static String get4GTrafficBalanceHost() {
        return getHostName();
    }

    /**
     * 日志网关地址（获取日志服务临时凭证）
     */
    public static String getLogGatewayHost() {
        return getHostName();
    }

    /**
     * 推送服务（TPNS）地址
     */
    public static String getPushHost() {
        return getHostName();
    }

    /**
     * Strips every trailing slash, so a host ending in "//" loses both and a path starting with
     * "/" can be appended directly.
     */
    private static String trim(String host) {
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
