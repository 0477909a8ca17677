/*
 * Contract for logging device list statistics and connection timing, on top of IStsLogCollector.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface DeviceListLogCollector extends IStsLogCollector {

    void deviceCnt(int count);

    void id(String id);

    void model(String model);

    void channelCount(int count);

    void startConnect();

    void connectSuccess();
}
