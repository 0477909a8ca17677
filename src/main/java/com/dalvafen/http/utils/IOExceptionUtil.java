/*
 * Maps a network IOException to a code for prompts: the HTTP code a JAIOException carries, else -2
 * for an unknown host anywhere in the cause chain, else -1.
 */
package com.dalvafen.http.utils;

import com.dalvafen.http.exception.JAIOException;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 网络异常转提示码
 */
public class IOExceptionUtil {

    /**
     * @return HTTP 状态码；找不到主机时为 -2；其他网络错误为 -1
     */
    public static int getPromptCode(IOException e) {
        // A negative HTTP code means none was set, so the cause chain is checked instead; a
        // JAIOException with 404 returns 404.
        if (e instanceof JAIOException && ((JAIOException) e).getHttpCode() >= 0) {
            return ((JAIOException) e).getHttpCode();
        }
        Throwable cause = e;
        // Walks the whole cause chain, so an UnknownHostException wrapped in another exception
        // still yields -2.
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return -2;
            }
            cause = cause.getCause();
        }
        return -1;
    }
}
