/*
 * Wraps an IOException, an HTTP status or a plain message. Only the status constructor sets the
 * HTTP code; the other two leave it at -1.
 */
package com.dalvafen.http.exception;

import java.io.IOException;

/**
 * 网络请求异常：网络错误或 HTTP 状态码错误
 */
public class JAIOException extends IOException {

    private int mHttpCode = -1;

    public JAIOException(IOException e) {
        super(e == null ? null : e.getMessage(), e);
    }

    public JAIOException(int httpCode) {
        super("HTTP " + httpCode);
        mHttpCode = httpCode;
    }

    public JAIOException(String message) {
        super(message);
    }

    /**
     * HTTP 状态码，网络错误时为 -1
     */
    public int getHttpCode() {
        return mHttpCode;
    }
}
