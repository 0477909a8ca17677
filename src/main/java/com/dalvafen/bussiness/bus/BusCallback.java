package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * 数据总线的结果回调
 */
public interface BusCallback {

    /**
     * 数据可用时回调（在工作线程中回调）
     *
     * @param requestCode 结果状态：1 成功，-1 失败
     * @param data        结果数据（JSON 或文本），失败时为 null
     * @param e           失败原因，成功时为 null
     */
    void onDataAvailable(int requestCode, String data, IOException e);
}
