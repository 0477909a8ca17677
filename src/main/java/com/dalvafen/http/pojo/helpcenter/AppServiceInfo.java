/*
 * Response of the vendor customer-service query: ack and msg, plus one DataBean for each service
 * platform the vendor offers. Each DataBean holds the platform's type and source codes and its
 * Config. Config holds the URLs, ids and keys needed to connect to the platform, and its
 * CustomField holds the ids of the ticket fields that the app fills. All types are plain
 * serializable holders with a getter and setter per field.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 厂商开通的客服服务，ack 为 "200" 时成功
 */
public class AppServiceInfo extends BaseInfo {
    /**
     * Result code as text; the class comment gives "200" as the success value.
     */
    private String ack;
    /**
     * Message sent with ack.
     */
    private String msg;
    /**
     * One entry per platform the vendor offers; it can be null or empty when there is none.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 厂商开通的一个客服平台
     */
    public static class DataBean implements Serializable {
        /**
         * Platform type code; its values come from the server and are not interpreted here.
         */
        private int platform_type;
        /**
         * Platform source code, kept apart from the type.
         */
        private int platform_source;
        /**
         * Access settings for this platform; null when the server sends none.
         */
        private Config platform_config;

        public int getPlatform_type() {
            return platform_type;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }

        public int getPlatform_source() {
            return platform_source;
        }

        public void setPlatform_source(int platform_source) {
            this.platform_source = platform_source;
        }

        public Config getPlatform_config() {
            return platform_config;
        }

        public void setPlatform_config(Config platform_config) {
            this.platform_config = platform_config;
        }
    }

    /**
     * 客服平台的接入配置
     */
    public static class Config implements Serializable {
        /**
         * Request address of the service platform.
         */
        private String reqUrl;
        /**
         * appId, orgId and oauthClientId are ids the platform issues; they are kept as strings and
         * passed on unchanged.
         */
        private String appId;
        private String orgId;
        private String oauthClientId;
        /**
         * Key of the chat account on the platform.
         */
        private String chatAccountKey;
        /**
         * Untyped map of chat app ids, so every value must be cast by the caller.
         */
        private Map<String, Object> chatAppIdList;
        /**
         * Ids of the custom ticket fields; null when the platform uses none.
         */
        private CustomField customField;

        public String getReqUrl() {
            return reqUrl;
        }

        public void setReqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOauthClientId() {
            return oauthClientId;
        }

        public void setOauthClientId(String oauthClientId) {
            this.oauthClientId = oauthClientId;
        }

        public String getChatAccountKey() {
            return chatAccountKey;
        }

        public void setChatAccountKey(String chatAccountKey) {
            this.chatAccountKey = chatAccountKey;
        }

        public Map<String, Object> getChatAppIdList() {
            return chatAppIdList;
        }

        public void setChatAppIdList(Map<String, Object> chatAppIdList) {
            this.chatAppIdList = chatAppIdList;
        }

        public CustomField getCustomField() {
            return customField;
        }

        public void setCustomField(CustomField customField) {
            this.customField = customField;
        }
    }

    /**
     * 工单自定义字段的ID
     */
    public static class CustomField implements Serializable {
        /**
         * Each field here holds the platform's id for a ticket field, not the value written into
         * it; for example, deviceId names the field that receives the device id.
         */
        private String issueType;
        private String deviceId;
        private String username;
        private String contactType;
        private String contact;
        /**
         * Id of the ticket form that these fields belong to.
         */
        private String ticketFormId;
        private String orderId;
        private String productType;
        /**
         * Field id for the sales channel, kept like the others as a string.
         */
        private String saleChannel;

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContactType() {
            return contactType;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getTicketFormId() {
            return ticketFormId;
        }

        public void setTicketFormId(String ticketFormId) {
            this.ticketFormId = ticketFormId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getSaleChannel() {
            return saleChannel;
        }

        public void setSaleChannel(String saleChannel) {
            this.saleChannel = saleChannel;
        }
    }
}
