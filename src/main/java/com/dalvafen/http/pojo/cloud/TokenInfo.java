/*
 * Holds a credential set with endpoint and bucket, plus a list of PrefixInfo, on top of BaseInfo,
 * with plain getters and setters and no checks.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class TokenInfo extends BaseInfo {
    /**
     * A String here, unlike the int usr_id in StsChannelInfo.
     */
    private String usr_id;
    /**
     * Capitalised field names differ from their setter parameters only in case, so the setters
     * assign without this.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Endpoint;
    private String Bucket;
    /**
     * Each PrefixInfo pairs a channelKey with a filePrefix; the getter returns this list
     * reference, which may be null.
     */
    private List<PrefixInfo> Prefix;

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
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

    public List<PrefixInfo> getPrefix() {
        return Prefix;
    }

    public void setPrefix(List<PrefixInfo> prefix) {
        Prefix = prefix;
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

}
