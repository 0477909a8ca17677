/*
 * Temporary log-service credentials kept as plain fields with getters; nothing here assigns them.
 * isExpired decides whether the token is still usable.
 */
package com.dalvafen.http.log;

/**
 * 日志服务的临时访问凭证（由日志网关 /secure/psts 下发）
 */
public class LogStsToken {
    private String endpoint;
    private String project;
    private String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    private long expiration;   // 过期时间点，秒

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    /**
     * 提前一分钟视为过期
     */
    public boolean isExpired() {
        // Expiration is in seconds, so milliseconds are divided by 1000. At 1000 s, an expiration
        // of 1060 already counts as expired and 1061 does not. A missing endpoint or key id also
        // counts as expired.
        return null == endpoint || null == accessKeyId || System.currentTimeMillis() / 1000 + 60 >= expiration;
    }
}
