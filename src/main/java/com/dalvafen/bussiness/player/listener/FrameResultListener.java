package com.dalvafen.bussiness.player.listener;

public interface FrameResultListener {

    /**
     * 渲染画面的回调
     * @param frameTime 画面时间
     */
    void onFrame(long frameTime, int width, int height);
}
