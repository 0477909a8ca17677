package com.dalvafen.http.cache;

import java.io.File;

/**
 * 缓存的数据源，可串联多个数据源依次写入
 *
 * @param <T> 读取参数类型（如字节缓冲区）
 * @param <R> 读取结果类型（如读到的长度，-1 表示结束）
 */
public interface Source<T, R> {

    /**
     * 打开数据源，返回写入的目标文件
     */
    File open();

    /**
     * 数据总长度
     */
    long length();

    R read(T data);

    void addSource(Source source);

    /**
     * 下一个要写入的数据源，没有时返回 null
     */
    Source nextSource();

    void onDone();

    void onFail(int errorCode);

    void cancel();

    void close();
}
