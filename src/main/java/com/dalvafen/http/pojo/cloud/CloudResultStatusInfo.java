/*
 * Adds to BaseInfo the codes of a cloud operation: status, bind, unbind and open. It also carries
 * the affected cloud ids, an order id and sign, and an int msg next to a string errMsg. Values are
 * stored and returned unchanged, and toString renders every field in one line.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudResultStatusInfo extends BaseInfo{

    private int status;
    private int bind_status;
    private int unbind_status;
    private int open_status;

    /**
     * A list even though the accessor name is singular; it is null until setCloud_id is called.
     */
    private List<Integer> cloud_id;
    private String order_id;
    private String order_sign;

    private int msg;
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Reads the field named status, because no field named cloud_status exists here. A rename on
     * either side must keep this pair pointing at the same field.
     */
    public int getCloud_status() {
        return status;
    }

    public void setCloud_status(int status) {
        this.status = status;
    }

    public List<Integer> getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(List<Integer> cloud_id) {
        this.cloud_id = cloud_id;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getUnbind_status() {
        return unbind_status;
    }

    public void setUnbind_status(int unbind_status) {
        this.unbind_status = unbind_status;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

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

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    /**
     * Writes the fields in a fixed order that differs from the declaration order, with cloud_id
     * after order_sign. String fields are quoted, so a null prints as 'null', and the list uses
     * its own toString, giving for example cloud_id=[3, 7].
     */
    @Override
    public String toString() {
        return "CloudResultStatusInfo{" +
                "status=" + status +
                ", bind_status=" + bind_status +
                ", unbind_status=" + unbind_status +
                ", open_status=" + open_status +
                ", order_id='" + order_id + '\'' +
                ", order_sign='" + order_sign + '\'' +
                ", cloud_id=" + cloud_id +
                ", msg=" + msg +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
