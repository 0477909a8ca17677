/*
 * Describes one goods item through a product model: goods id, name and icon link, product kind,
 * area, video type, cycle, ceil, length and name, a channel count, a limit, and separate describe
 * and detail texts for both product and goods. It extends BaseInfo and implements Serializable,
 * and its accessors store and return values unchanged. The accessors appear in a different order
 * from the fields. Where GoodsInfo uses service_ names, this class uses product_ names for the
 * ceil, length and cycle figures.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class LvGoodInfo extends BaseInfo implements Serializable {
    /**
     * Fixes the version of the serialized form. While this value stays the same, instances
     * serialized earlier can still be read after compatible edits; changing it makes reading them
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4298378227374308403L;
    private int goods_id;
    private String goods_name;
    private String icon_url;
    private int product_kind;
    private int product_area;
    private int video_type;
    private int product_cycle;
    private int product_ceil;
    private int product_length;

    /**
     * channel_count and limit are ints that default to 0, so a stored 0 cannot be told apart from
     * a value that was never set.
     */
    private int channel_count;
    private int limit;
    private String product_name;
    private String product_describe;
    private String product_detail;
    /**
     * goods_describe and goods_detail sit alongside product_describe and product_detail. Each
     * field has its own accessors, so setting one leaves its counterpart untouched.
     */
    private String goods_describe;
    private String goods_detail;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public int getProduct_ceil() {
        return product_ceil;
    }

    public void setProduct_ceil(int product_ceil) {
        this.product_ceil = product_ceil;
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public void setProduct_describe(String product_describe) {
        this.product_describe = product_describe;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public int getProduct_cycle() {
        return product_cycle;
    }

    public void setProduct_cycle(int product_cycle) {
        this.product_cycle = product_cycle;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public int getProduct_area() {
        return product_area;
    }

    public void setProduct_area(int product_area) {
        this.product_area = product_area;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getProduct_kind() {
        return product_kind;
    }

    public void setProduct_kind(int product_kind) {
        this.product_kind = product_kind;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getProduct_length() {
        return product_length;
    }

    public void setProduct_length(int product_length) {
        this.product_length = product_length;
    }
}
