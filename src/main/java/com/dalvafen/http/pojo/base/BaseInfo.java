/*
 * Base for API responses: the error fields plus the raw body. The body is transient, so Java
 * serialization and Gson leave it out. toString returns the body, or "" before setBody is called.
 */
package com.dalvafen.http.pojo.base;

import java.io.Serializable;

/**
 * 所有接口返回数据的基类
 * <p>
 * 服务器出错时返回 {"error": 错误码}，成功时 error 为 0 或不返回。
 * {@link #toString()} 返回服务器的原始应答内容。
 */
public class BaseInfo implements Serializable {

    private int error;

    private String error_description;

    private transient String body;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    /**
     * 保存原始应答内容
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body == null ? "" : body;
    }
}
