/*
 * Models a SIM data card query result as ack and msg strings plus a nested DataBean. The DataBean
 * holds channel type, phone number, ICCID, card status, package usage figures, package id and
 * validity times. Both classes are Serializable, and the outer one also extends BaseInfo. The
 * outer toString embeds the DataBean's own toString, which prints status, usage, package id and
 * times but omits channel type, phone number and ICCID.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

/**
 * 流量卡信息
 **/
public class SimCardInfo extends BaseInfo implements Serializable {

    /**
     * Kept as a string; nothing here interprets its value.
     */
    private String ack;

    private String msg;

    /**
     * Null until set, in which case toString prints data=null.
     */
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls data's toString, or writes null when data is null, so this
        // never throws on a missing DataBean.
        return "SimCardInfo{" +
                "ack='" + ack + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * It is a static nested class, so it can be created without an outer SimCardInfo instance and
     * serialized on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * 卡通道类型
         */
        private int channelType;

        /**
         * 运营商手机号
         */
        private String phoneNum;

        /**
         * iccid
         */
        private String iccid;

        /**
         * 流量卡状态
         */
        private int cardStatus;
        /**
         * 流量包已经使用的流量
         */
        private float usedFlow;

        /**
         * 流量包未使用的流量
         */
        private float notUsedFlow;
        /**
         * 流量包总流量
         */
        private float totalFlow;
        /**
         * 流量包id
         */
        private String packageId;
        /**
         * 流量包生效时间
         */
        private long startTime;
        /**
         * 流量包失效时间
         */
        private long stopTime;

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        /**
         * Used, unused and total flow are separate floats; nothing here keeps used plus unused
         * equal to total, and float sums can differ slightly even when the server intends them to
         * match.
         */
        public float getUsedFlow() {
            return usedFlow;
        }

        public void setUsedFlow(float usedFlow) {
            this.usedFlow = usedFlow;
        }

        public float getNotUsedFlow() {
            return notUsedFlow;
        }

        public void setNotUsedFlow(float notUsedFlow) {
            this.notUsedFlow = notUsedFlow;
        }

        public float getTotalFlow() {
            return totalFlow;
        }

        public void setTotalFlow(float totalFlow) {
            this.totalFlow = totalFlow;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * A plain long with no conversion; startTime and stopTime are not checked against each
         * other.
         */
        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        @Override
        public String toString() {
            // channelType, phoneNum and iccid are left out here, so they never appear in this
            // output or in SimCardInfo.toString.
            return "DataBean{" +
                    "cardStatus=" + cardStatus +
                    ", usedFlow=" + usedFlow +
                    ", notUsedFlow=" + notUsedFlow +
                    ", totalFlow=" + totalFlow +
                    ", packageId='" + packageId + '\'' +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    '}';
        }
    }
}
