/*
 * Declares the single Change operation for Wi-Fi switch logging.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ChangeWifiLogCollector extends IStsLogCollector {
    // 切换wifi
    void Change();
}
