package com.dalvafen.bussiness.player.listener;

public interface OnPlayProgressListener {
    /**
     * 用于回调播放进度
     * @param current 当前播放的时间
     * @param total 播放的所有时间
     */
    void onProgress(int current, int total);
}
