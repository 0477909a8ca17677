/*
 * Response holder for a SIM card's data service: top-level ack and msg strings plus a nested
 * DataBean with flow figures, package, time span, carrier code, phone number, ICCID, recharge and
 * online flags. DataBean in turn nests ReChargeBean for the recharge type and target. All three
 * classes implement Serializable, so the whole tree serializes together, and each has a toString
 * that prints all its fields and calls the inner toString for nested objects.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

/**
 * 4G 流量返回类
 */
public class SimCardInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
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

    /**
     * Concatenating data calls DataBean.toString when data is set and prints null when it is not,
     * so a missing DataBean does not make this throw.
     */
    @Override
    public String toString() {
        return "SimCardInfo{" +
                "ack='" + ack + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static, so it can be built without an outer SimCardInfo; its fields are primitives, Strings
     * or the Serializable ReChargeBean, so it serializes on its own.
     */
    public static class DataBean implements Serializable {
        private int cardStatus; // 0 ：流量被禁用，为正常使用,1：流量被禁用，需要设备端推送信息
        /**
         * The three flow figures are independent floats; nothing here checks that used plus
         * not-used equals total, so each must be read as sent.
         */
        private float usedFlow;
        private float notUsedFlow;
        private float totalFlow;
        private String packageId;
        /**
         * Start and stop times are stored as longs with no unit conversion, and nothing here
         * compares them.
         */
        private long startTime;
        private long stopTime;
        private int channelType;// 1：中国移动，2：中国电信
        private String phoneNum;
        private String iccid;
        /**
         * canRecharge and isOnLine are int flags, not booleans, and pass through unchanged.
         */
        private int canRecharge;
        private int isOnLine;
        private ReChargeBean rechargeType;
        /**
         * Starting at -1 rather than 0 lets a never-set value be told apart from an explicit 0
         * while both still read as not allowed under the codes beside the field.
         */
        private int allowExternalCards = -1; // -1、0 默认、不允许 , 1 允许


        /**
         * These accessor names differ from the field name rechargeType; code that maps by accessor
         * name sees ReChargeBean, while toString prints the field as rechargeType.
         */
        public ReChargeBean getReChargeBean() {
            return rechargeType;
        }

        public void setReChargeBean(ReChargeBean recharge_type) {
            this.rechargeType = recharge_type;
        }

        public int getCanRecharge() {
            return canRecharge;
        }

        public void setCanRecharge(int canRecharge) {
            this.canRecharge = canRecharge;
        }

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

        public int getIsOnLine() {
            return isOnLine;
        }

        public void setIsOnLine(int isOnLine) {
            this.isOnLine = isOnLine;
        }

        public int getAllowExternalCards() {
            return allowExternalCards;
        }

        public void setAllowExternalCards(int allowExternalCards) {
            this.allowExternalCards = allowExternalCards;
        }

        /**
         * Prints rechargeType through ReChargeBean.toString, or as null when it is absent.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "cardStatus=" + cardStatus +
                    ", usedFlow=" + usedFlow +
                    ", notUsedFlow=" + notUsedFlow +
                    ", totalFlow=" + totalFlow +
                    ", packageId='" + packageId + '\'' +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    ", channelType=" + channelType +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", iccid='" + iccid + '\'' +
                    ", canRecharge=" + canRecharge +
                    ", isOnLine=" + isOnLine +
                    ", rechargeType=" + rechargeType +
                    ", allowExternalCards=" + allowExternalCards +
                    '}';
        }

        /**
         * A recharge option with an int type and a goTo string; both pass through unchanged.
         */
        public static class ReChargeBean implements Serializable {
            private int type;
            private String goTo;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getGoTo() {
                return goTo;
            }

            public void setGoTo(String goTo) {
                this.goTo = goTo;
            }

            /**
             * Unlike the other toString methods here, goTo is printed without quotes around it.
             */
            @Override
            public String toString() {
                return "ReChargeBean{" +
                        "type=" + type +
                        ", goTo=" + goTo +
                        '}';
            }
        }
    }
}
