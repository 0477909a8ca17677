/*
 * Describes one cloud service record tied to a device: its id, a start and end time, capacity and
 * video figures, the goods and order it came from, and a nested BindStatusInfo with the device's
 * binding details. Every member is a getter or setter that stores its value unchanged. The class
 * is Serializable, and its bind_status field is a BindStatusInfo, which is also Serializable, so
 * that field does not block Java serialization of the record.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;
import java.util.List;

public class CloudServiceInfo implements Serializable {
    private int cloud_id;
    private String esee_id;
    /**
     * starttime and endtime are ints here, while UnBindSuccess in CloudBindResultInfo keeps its
     * times as long. Copying a long above 2147483647 into these fields would need a narrowing cast
     * and would change the value.
     */
    private int starttime;
    private int endtime;
    private int cloud_days;
    private int cloud_ceil;
    private int cloud_length;
    private int cloud_video;
    private int channel_count;
    private int package_type;
    private int goods_id;
    private String cloud_name;
    /**
     * An object here, unlike the int bind_status in CloudBindResultInfo and CloudResultStatusInfo;
     * it stays null until setBind_status is called.
     */
    private BindStatusInfo bind_status;
    private List<String> share_status;
    private int chal;
    /**
     * order_id is an int here, while CloudResultStatusInfo holds order_id as a String.
     */
    private int order_id;
    private int type_kind;

    /**
     * The getters for cloud_ceil, cloud_length and package_type come first, and their setters
     * appear further down the class.
     */
    public int getCloud_ceil() {
        return cloud_ceil;
    }

    public int getCloud_length() {
        return cloud_length;
    }

    public int getPackage_type() {
        return package_type;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    /**
     * The accessor names differ from the field names: getCloud_starttime and setCloud_starttime
     * work on starttime, and the endtime pair below works the same way on endtime.
     */
    public int getCloud_starttime() {
        return starttime;
    }

    public void setCloud_starttime(int starttime) {
        this.starttime = starttime;
    }

    public int getCloud_endtime() {
        return endtime;
    }

    public void setCloud_endtime(int endtime) {
        this.endtime = endtime;
    }

    public int getCloud_days() {
        return cloud_days;
    }

    public void setCloud_days(int cloud_days) {
        this.cloud_days = cloud_days;
    }

    public int getCloud_video() {
        return cloud_video;
    }

    public void setCloud_video(int cloud_video) {
        this.cloud_video = cloud_video;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getCloud_name() {
        return cloud_name;
    }

    public void setCloud_name(String cloud_name) {
        this.cloud_name = cloud_name;
    }

    public BindStatusInfo getBind_status() {
        return bind_status;
    }

    public void setBind_status(BindStatusInfo bind_status) {
        this.bind_status = bind_status;
    }

    public List<String> getShare_status() {
        return share_status;
    }

    public void setShare_status(List<String> share_status) {
        this.share_status = share_status;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public void setCloud_length(int cloud_length) {
        this.cloud_length = cloud_length;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setCloud_ceil(int cloud_ceil) {
        this.cloud_ceil = cloud_ceil;
    }

    public String getEsee_id() {
        return esee_id;
    }

    public void setEsee_id(String esee_id) {
        this.esee_id = esee_id;
    }

    public int getChal() {
        return chal;
    }

    public void setChal(int chal) {
        this.chal = chal;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }
}
