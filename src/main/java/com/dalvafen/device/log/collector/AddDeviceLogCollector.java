package com.dalvafen.device.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 添加设备统计 (LAN and NVR search pages): how the device was added and with what result.
 */
public interface AddDeviceLogCollector extends IStsLogCollector {

    /**
     * The collector of the add flow under way, or null.
     */
    static AddDeviceLogCollector restore() {
        return AddDeviceLog.restore();
    }

    // 添加方式
    void type(int type);

    // 设备ID
    void deviceId(String deviceId);

    // 添加结果 (0 成功, 其他为错误码)
    void result(int result);
}
