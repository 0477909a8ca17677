/*
 * Declares the payment log fields: payment result and detail text, device and order IDs, order
 * result and renewal status.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface CloudPayLogCollector extends IStsLogCollector {

    void payResult(int payResult); // 支付结果

    void payDetail(String payDetail); // 支付成功/失败的描述详情

    void deviceID(String deviceId);

    void orderID(String orderId);

    void orderResult(int orderResult);

    void renewStatus(int renewStatus);
}
