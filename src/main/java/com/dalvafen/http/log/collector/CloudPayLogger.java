/*
 * Records an "OrderPay" statistics entry in which each setter maps directly to one fixed key
 * through put, with no buffering or defaults. verifySelf accepts the entry unconditionally.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class CloudPayLogger extends CommonStsLog implements CloudPayLogCollector {


    @Override
    public void payResult(int payResult) {
        put("PayResult", payResult);
    }

    @Override
    public void payDetail(String payDetail) {
        // Stored as given; unlike ADLogger's URL setters, there is no empty check here.
        put("PayDetail", payDetail);
    }

    @Override
    public void deviceID(String deviceId) {
        put("DeviceID", deviceId);
    }

    @Override
    public void orderID(String orderId) {
        put("OrderID", orderId);
    }

    @Override
    public void orderResult(int orderResult) {
        put("OrderResult", orderResult);
    }

    @Override
    public void renewStatus(int renewStatus) {
        put("Renew", renewStatus);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getSource() {
        return "OrderPay";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
