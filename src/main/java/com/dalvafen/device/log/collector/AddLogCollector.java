package com.dalvafen.device.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

import org.json.JSONArray;

/**
 * 添加设备统计 (scan, QR pairing and success pages): the device, how it was added, the result
 * with the time spent, and the password and connection steps.
 */
public interface AddLogCollector extends IStsLogCollector {

    /**
     * The collector of the add flow under way, or null.
     */
    static AddLogCollector restore() {
        return AddLogger.restore();
    }

    // 设备ID
    void deviceId(String deviceId);

    // 添加方式
    void type(int type);

    // 设备类型
    void deviceType(int deviceType);

    // 添加结果: [结果, 总耗时(ms), ...]
    void result(Object result);

    Object getResult();

    // 设置密码: [结果, 耗时(ms)]
    void setPWDInfo(JSONArray pwdInfo);

    // 连接设备: [结果, 耗时(ms), 次数]
    void setConnectInfo(JSONArray connectInfo);
}
