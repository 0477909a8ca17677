/*
 * Declares the fields of one order-payment log record: pay result and detail, device id, channel,
 * order id and order result.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 订单支付日志
 */
public interface OrderPayLogCollector extends IStsLogCollector {

    /**
     * 设置支付结果
     */
    void payResult(int result);

    void payDetail(String detail);

    void deviceID(String id);

    void channel(String channel);

    void orderID(String orderID);

    void orderResult(int result);

}
