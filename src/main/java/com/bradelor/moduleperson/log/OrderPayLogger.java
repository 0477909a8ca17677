/*
 * Records order-payment fields by putting each value into the CommonStsLog entries as soon as its
 * setter is called, under source OrderPay. The class keeps no state of its own, so
 * beforeGenContent has nothing to add. isUploaded returns false and verifySelf returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.CommonStsLog;

public class OrderPayLogger extends CommonStsLog implements OrderPayLogCollector {

    @Override
    public void payResult(int result) {
        put("PayResult", result);
    }

    @Override
    public void payDetail(String detail) {
        put("PayDetail", detail);
    }

    @Override
    public void deviceID(String id) {
        put("DeviceID", id);
    }

    @Override
    public void channel(String channel) {
        put("Channel", channel);
    }

    @Override
    public void orderID(String orderID) {
        put("OrderID", orderID);
    }

    @Override
    public void orderResult(int result) {
        put("OrderResult", result);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return "OrderPay";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

}
