/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK class
 * com.aliyun.sls.android.sdk.result.PostLogResult (SDK not served by Maven Central).
 */
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {

    private int statusCode;
    private String requestId;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
