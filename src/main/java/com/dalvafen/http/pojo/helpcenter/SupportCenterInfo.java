/*
 * Response of the query for the vendors that the devices belong to: ack and msg, plus a DataBean.
 * The DataBean carries a vendor count and one DeviceBelongListBean per device, which links the
 * device id and name to the vendor's id, name and names in three languages. All nested types are
 * plain serializable holders with a getter and setter per field.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 设备所属厂商（客服中心）的查询结果，ack 为 "200" 时成功
 */
public class SupportCenterInfo extends BaseInfo {
    /**
     * Result code as text; the class comment gives "200" as the success value.
     */
    private String ack;
    private String msg;
    /**
     * Vendor result; null when the server returns none.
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

    /**
     * 设备所属厂商的查询结果
     */
    public static class DataBean implements Serializable {
        /**
         * Number of vendors in the answer, sent by the server and not computed from the list.
         */
        private int companyNum;
        /**
         * One entry per device; several devices may share a vendor.
         */
        private List<DeviceBelongListBean> deviceBelongList;

        public int getCompanyNum() {
            return companyNum;
        }

        public void setCompanyNum(int companyNum) {
            this.companyNum = companyNum;
        }

        public List<DeviceBelongListBean> getDeviceBelongList() {
            return deviceBelongList;
        }

        public void setDeviceBelongList(List<DeviceBelongListBean> deviceBelongList) {
            this.deviceBelongList = deviceBelongList;
        }

        /**
         * 一台设备所属的厂商
         */
        public static class DeviceBelongListBean implements Serializable {
            /**
             * Device id that this entry answers for.
             */
            private String eseeid;
            private String deviceName;
            /**
             * Numeric vendor id, an int here.
             */
            private int company_id;
            /**
             * Vendor name as one string; company_nickname holds the names per language.
             */
            private String company_name;
            /**
             * Vendor names per language; null when the server sends none.
             */
            private CompanyNickName company_nickname;

            public String getEseeid() {
                return eseeid;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public CompanyNickName getCompany_nickname() {
                return company_nickname;
            }

            public void setCompany_nickname(CompanyNickName company_nickname) {
                this.company_nickname = company_nickname;
            }

            /**
             * 厂商的各语言名称
             */
            public static class CompanyNickName implements Serializable {
                /**
                 * Simplified Chinese, English and traditional Chinese names of the vendor, each
                 * null if missing.
                 */
                private String name_cn;
                private String name_en;
                private String name_tw;

                public String getName_cn() {
                    return name_cn;
                }

                public void setName_cn(String name_cn) {
                    this.name_cn = name_cn;
                }

                public String getName_en() {
                    return name_en;
                }

                public void setName_en(String name_en) {
                    this.name_en = name_en;
                }

                public String getName_tw() {
                    return name_tw;
                }

                public void setName_tw(String name_tw) {
                    this.name_tw = name_tw;
                }
            }
        }
    }
}
