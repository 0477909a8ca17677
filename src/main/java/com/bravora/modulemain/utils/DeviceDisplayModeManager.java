/*
 * Holds the bit mask of display modes a device supports; apart from DISPLAY_MODE_DEFAULT (0), each
 * mode is a single bit so modes can be OR-ed into flag.
 */
package com.bravora.modulemain.utils;

/**
 * @description 设备显示模式工具
 */
public class DeviceDisplayModeManager {
    /**
     * 0 设备不支持画面模式（默认）
     */
    public static final int DISPLAY_MODE_DEFAULT = 0;
    /**
     * 1 半球模式
     */
    public static final int DISPLAY_MODE_HEMISPHERE = 1;
    /**
     * 2 柱面模式 *
     */
    public static final int DISPLAY_MODE_CYLINDER = 2;
    /**
     * 4 上下分割模式
     */
    public static final int DISPLAY_MODE_UPDOWN = 4;
    /**
     * 8 4分屏模式
     */
    public static final int DISPLAY_MODE_FOUR = 8;
    /**
     * 16 拉伸配置
     */
    public static final int DISPLAY_MODE_SCRN_EXPAND = 16;

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * True when every bit of displayMode is set: flag 6 passes CYLINDER (2) and UPDOWN (4) but
     * fails FOUR (8), and 0 always passes.
     */
    public boolean isHasDisplayMode(int displayMode) {
        return (flag & displayMode) == displayMode;
    }
}
