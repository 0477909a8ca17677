/*
 * Holds an order's id and sign as two plain strings on top of BaseInfo; each is read and written
 * through its own getter and setter with no checks.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class OrderInfo extends BaseInfo {
    private String order_id;
    private String order_sign;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }
}
