/*
 * Response model on top of BaseInfo carrying ack and msg strings and a list of Data entries. Each
 * Data entry holds a platform type, a platform source and a Platform_config. Platform_config holds
 * a request URL, a token, an app uid and an app secret. The file has only getters and setters,
 * with no checks or defaults beyond Java's: strings and the list start as null, and ints start as
 * 0.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class GetServiceInfo extends BaseInfo {


    private String ack;
    private String msg;
    private List<Data> data;

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getAck() {
        return ack;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Non-static inner class, so code that constructs one needs an enclosing GetServiceInfo
     * instance, as in outer.new Data().
     */
    public class Data {

        /**
         * Stays null until set; callers should check it before reading fields from it.
         */
        private Platform_config platform_config;
        private int platform_type;
        private int platform_source;

        public void setPlatform_config(Platform_config platform_config) {
            this.platform_config = platform_config;
        }

        public Platform_config getPlatform_config() {
            return platform_config;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }

        public int getPlatform_type() {
            return platform_type;
        }

        public void setPlatform_source(int platform_source) {
            this.platform_source = platform_source;
        }

        public int getPlatform_source() {
            return platform_source;
        }
    }

    /**
     * Also non-static, so constructing it in code needs an enclosing GetServiceInfo instance.
     */
    public class Platform_config {

        private String reqUrl;
        private String restfulToken;
        private String appUid;
        private String appSecret;

        public void setReqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public void setRestfulToken(String restfulToken) {
            this.restfulToken = restfulToken;
        }

        public String getRestfulToken() {
            return restfulToken;
        }

        public void setAppUid(String appUid) {
            this.appUid = appUid;
        }

        public String getAppUid() {
            return appUid;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
