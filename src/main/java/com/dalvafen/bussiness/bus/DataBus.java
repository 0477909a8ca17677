/*
 * Business code asks the data layer for work through this static bridge, using an integer request
 * code and untyped arguments. Before initialize(), request() is dropped silently and
 * requestForResult() reports failure at once.
 */
package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * 数据总线：业务层通过请求码向数据层（本地数据库/服务器）请求数据，
 * 具体实现由上层模块在启动时通过 {@link #initialize(DataAdapter)} 注入。
 * <p>
 * 请求码：25 保存预置点，26 读取预置点，27 删除预置点，
 * 29 保存云录像缓存信息，30 读取云录像缓存信息，31 删除云录像缓存信息，
 * 36 读取服务器的游客（体验）模式配置。
 */
public class DataBus {

    /**
     * volatile so an adapter set on one thread is seen by other threads. Each call reads it once
     * into a local, so a concurrent initialize() cannot swap the adapter mid-call.
     */
    private static volatile DataAdapter sAdapter;

    /**
     * 数据层适配器
     */
    public interface DataAdapter {

        /**
         * 不关心结果的请求
         */
        void request(int requestCode, Object... args);

        /**
         * 需要结果的请求，结果通过 callback 返回
         */
        void requestForResult(int requestCode, BusCallback callback, Object... args);
    }

    public static void initialize(DataAdapter adapter) {
        sAdapter = adapter;
    }

    public static void request(int requestCode, Object... args) {
        DataAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.request(requestCode, args);
        }
    }

    public static void requestForResult(int requestCode, BusCallback callback, Object... args) {
        DataAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.requestForResult(requestCode, callback, args);
        } else if (callback != null) {
            // Follows BusCallback's failure form (code -1, null data, an IOException), but it runs
            // synchronously on the calling thread; with a null callback nothing happens.
            callback.onDataAvailable(-1, null, new IOException("DataBus is not initialized"));
        }
    }
}
