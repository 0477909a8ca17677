/*
 * Describes one order: its number, the goods bought with name and image link, the order time,
 * price, currency and quantity, the service ceil, length and cycle figures, and an order_status
 * code. It extends BaseInfo, and every accessor stores or returns its field unchanged.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class OrderDetailInfo extends BaseInfo{

    /**
     * The order number is a String here, while CloudServiceInfo keeps order_id as an int.
     */
    private String order_num;
    private int goods_id;
    private String goods_name;
    /**
     * order_time is a long, unlike the int times in GoodsInfo and CloudServiceInfo, so it can hold
     * values above 2147483647 without overflow.
     */
    private long order_time;
    /**
     * A float like GoodsInfo.price. No total for buy_count items is stored here, so it has to be
     * computed: 2 items at 9.9, for example, come to about 19.8 after float rounding.
     */
    private float order_price;
    private int buy_count;
    private String currency_type;
    /**
     * service_ceil, service_length and service_cycle have the same names and int types as the
     * fields in GoodsInfo, so values carry over between the two classes field by field.
     */
    private int service_ceil;
    private int service_length;
    private int service_cycle;
    /**
     * An int code with no named constants in this class; it stays 0 until setOrder_status is
     * called.
     */
    private int order_status;
    private String goods_imgurl;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public int getService_ceil() {
        return service_ceil;
    }

    public void setService_ceil(int service_ceil) {
        this.service_ceil = service_ceil;
    }

    public int getService_length() {
        return service_length;
    }

    public void setService_length(int service_length) {
        this.service_length = service_length;
    }

    public int getService_cycle() {
        return service_cycle;
    }

    public void setService_cycle(int service_cycle) {
        this.service_cycle = service_cycle;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
    }
}
