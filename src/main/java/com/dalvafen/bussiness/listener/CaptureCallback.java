package com.dalvafen.bussiness.listener;

/**
 * Desc : 截图事件回调
 */
public interface CaptureCallback {

    /**
     * 回调
     *
     * @param success  true:截图成功
     * @param sreenIdx 分屏索引
     * @param opCmd    操作码
     */
    void onCapture(boolean success, int sreenIdx, int opCmd);

}
