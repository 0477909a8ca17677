package com.dalvafen.bussiness.player.listener;

public interface OnPlayStateListener {
    /**
     * 播放状态的回调
     * @param state 目前设备的播放状态
     */
    void onPlayStateChanged(int state);
}
