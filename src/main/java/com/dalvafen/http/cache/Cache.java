package com.dalvafen.http.cache;

/**
 * 缓存器：把数据源的内容写入本地
 *
 * @param <T> 读取参数类型
 * @param <R> 读取结果类型
 */
public interface Cache<T, R> {

    /**
     * 取消写入
     */
    void cancel();

    /**
     * 写入数据源，返回 0 表示成功，负数为错误码
     */
    int put(Source source);

    int put(Source source, boolean overwrite);

    R read(T data);
}
