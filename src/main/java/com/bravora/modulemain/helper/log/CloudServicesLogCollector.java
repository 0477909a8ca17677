/*
 * Contract for logging a device's cloud service state per channel, on top of IStsLogCollector.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface CloudServicesLogCollector extends IStsLogCollector {

    void setDeviceId(String id);

    void setChannelCount(int count);

    void setChannelStatus(int channel, int status);

    void setChannelChangeStatus(int channel, int status);
}
