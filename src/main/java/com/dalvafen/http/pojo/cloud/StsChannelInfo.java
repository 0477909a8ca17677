/*
 * Holds one channel's access credentials, endpoint and bucket, several int settings, a policy
 * string and a type_area string on top of BaseInfo. Each field is read and written through its own
 * getter and setter with no validation, so the primitives read 0 until set.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class StsChannelInfo extends BaseInfo {
    /**
     * An int here, while TokenInfo keeps usr_id as a String, so copying between the two needs a
     * conversion.
     */
    private int usr_id;
    /**
     * These fields keep capitalised names that differ from their setter parameters only in case,
     * so the setters assign without this. and no shadowing occurs.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Endpoint;
    private String Bucket;
    private int Channel;
    private int Prefix;
    private int type;
    private String policy;
    private int Expiration;

    private String type_area;

    public int getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(int usr_id) {
        this.usr_id = usr_id;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public void setEndpoint(String endpoint) {
        Endpoint = endpoint;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int channel) {
        Channel = channel;
    }

    public int getPrefix() {
        return Prefix;
    }

    public void setPrefix(int prefix) {
        Prefix = prefix;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public int getExpiration() {
        return Expiration;
    }

    public void setExpiration(int expiration) {
        Expiration = expiration;
    }

    public String getType_area() {
        return type_area;
    }

    public void setType_area(String type_area) {
        this.type_area = type_area;
    }
}
