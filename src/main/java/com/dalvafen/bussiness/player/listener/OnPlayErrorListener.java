package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

public interface OnPlayErrorListener {
    /**
     * 当播放失败时，会通过此接口返回播放的相关信息
     * @param device 发生播放错误的设备
     * @param playScene 发生播放错误的场景
     * @param errorCode 错误代码
     */
    void onPlayError( MonitorDevice device, int playScene, int errorCode);
}
