/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK class
 * com.aliyun.sls.android.sdk.LogException (SDK not served by Maven Central).
 */
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String errorCode, String message, String requestId) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public LogException(String errorCode, String message, Throwable cause, String requestId) {
        super(message, cause);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "LogException{errorCode=" + errorCode + ", message=" + getMessage() + ", requestId=" + requestId + "}";
    }
}
