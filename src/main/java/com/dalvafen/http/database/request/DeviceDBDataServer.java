package com.dalvafen.http.database.request;

/**
 * 设备数据的本地处理
 */
public class DeviceDBDataServer {

    /**
     * 生成设备的连接校验串：设备用户名与密码（"用户名:密码"，设备属性未保存校验串时连接用的同一形式）
     *
     * @param time     生成时间（毫秒），不进入校验串
     * @param user     设备用户名
     * @param password 设备密码
     */
    public static String genDeviceVerify(long time, String user, String password) {
        String name = user == null ? "" : user;
        if (password == null) {
            return name + ":";
        }
        return name + ":" + password;
    }
}
