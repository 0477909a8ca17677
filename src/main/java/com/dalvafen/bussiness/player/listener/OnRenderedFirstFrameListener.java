package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

public interface OnRenderedFirstFrameListener {
    /**
     * 渲染完第一帧的回调
     * @param device 传入的设备引用
     * @param playScene 该Server所对应的显示场景
     */
    void onRenderedFirstFrame(MonitorDevice device, int playScene);
}
