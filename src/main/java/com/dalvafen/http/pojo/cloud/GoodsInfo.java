/*
 * Describes one goods item for sale: its id, names, price and currency, descriptive text, an image
 * link, the service ceil, length and cycle, a stock count, put and out times, video, channel and
 * kind codes, and several sale flags. It extends BaseInfo and also implements Serializable
 * directly. Beyond the data fields it carries two booleans, isEnable and isChecked, which default
 * to false and change only through their setters. The three static codes give names to the values
 * that allow_buy takes.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo extends BaseInfo implements Serializable {

    /**
     * Class-level codes shared by every instance. NOT_LIMIT adds the value 2 beyond the 0 and 1
     * noted on allow_buy, so a check such as getAllow_buy() == GoodsInfo.NOT_LIMIT covers the case
     * with no restriction.
     */
    public static int NOT_ALLOW_BUY = 0;// 不允许自己购买
    public static int ALLOW_BUY = 1;// 允许自己购买
    public static int NOT_LIMIT = 2;// 不限制

    private int goods_id;
    private String goods_name;
    /**
     * Binary floating point cannot hold most decimal prices exactly; 0.1f, for example, is
     * slightly off 0.1, so any amount shown or summed needs explicit rounding.
     */
    private float price;
    private String currency_type;
    private String goods_describe;
    private String goods_detail;
    private String goods_imgurl;
    private int service_ceil;
    private int service_length;
    private int service_cycle;
    private String service_name;
    private String service_describe;
    private int goods_count;
    /**
     * goods_puttime and goods_outtime are ints, the same width as the service times in
     * CloudServiceInfo.
     */
    private int goods_puttime;
    private int goods_outtime;
    private int type_video;
    private int channel_count;
    private int type_kind;
    private int is_sales;// 用于标识是否能够售卖
    /**
     * An int flag with no named constants in this class; it is 0 until setIs_promo is called.
     */
    private int is_promo;
    private int is_factory_promote;// 是否为厂家推荐的云服务，０代表不推荐，１代表推荐
    /**
     * A list of strings that stays null until setSpe_type_name is called.
     */
    private List<String> spe_type_name;
    private int allow_buy;//0是不允许，1是允许

    /**
     * Because these names start with "is", the accessors are isEnable/setEnable and
     * isChecked/setChecked. setEnable can assign without "this." because its parameter is named
     * enable, not isEnable.
     */
    private boolean isEnable;
    private boolean isChecked;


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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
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

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_describe() {
        return service_describe;
    }

    public void setService_describe(String service_describe) {
        this.service_describe = service_describe;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getGoods_puttime() {
        return goods_puttime;
    }

    public void setGoods_puttime(int goods_puttime) {
        this.goods_puttime = goods_puttime;
    }

    public int getGoods_outtime() {
        return goods_outtime;
    }

    public void setGoods_outtime(int goods_outtime) {
        this.goods_outtime = goods_outtime;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }

    public int getIs_sales() {
        return is_sales;
    }

    public void setIs_sales(int is_sales) {
        this.is_sales = is_sales;
    }

    public int getIs_promo() {
        return is_promo;
    }

    public void setIs_promo(int is_promo) {
        this.is_promo = is_promo;
    }

    public int getIs_factory_promote() {
        return is_factory_promote;
    }

    public void setIs_factory_promote(int is_factory_promote) {
        this.is_factory_promote = is_factory_promote;
    }

    public List<String> getSpe_type_name() {
        return spe_type_name;
    }

    public void setSpe_type_name(List<String> spe_type_name) {
        this.spe_type_name = spe_type_name;
    }

    public int getAllow_buy() {
        return allow_buy;
    }

    public void setAllow_buy(int allow_buy) {
        this.allow_buy = allow_buy;
    }
}
