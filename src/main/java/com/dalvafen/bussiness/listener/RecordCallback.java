package com.dalvafen.bussiness.listener;

/**
 * Desc : 录像事件回调
 */
public interface RecordCallback {

    /**
     * 开始录像
     */
    void onRecordStart();

    /**
     * 录像进行时回调
     *
     * @param duration  录像时长，单位毫秒
     * @param frameRate 录像帧率
     */
    void onRecording(int duration, int frameRate);

    /**
     * 录像停止
     *
     * @param filePath   录像文件地址
     * @param isKeepFile 是否保存文件
     */
    void onRecordStop(String filePath, boolean isKeepFile);

}
