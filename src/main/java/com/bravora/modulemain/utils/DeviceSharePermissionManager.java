/*
 * Keeps share permissions as a bit mask of the single-bit SHARE_ constants; enable ORs bits in and
 * disable clears them.
 */
package com.bravora.modulemain.utils;

/**
 * 设备分享权限位标记工具
 */
public class DeviceSharePermissionManager {
    public static final int SHARE_PREVIEW = 1;
    public static final int SHARE_PLAYBACK = 2;
    public static final int SHARE_DOWNLOAD = 4;
    public static final int SHARE_SETTING = 8;
    public static final int SHARE_ALARM = 16;

    private int flag;

    public int getPermission() {
        return flag;
    }

    public void setPermission(int flag) {
        this.flag = flag;
    }

    public void enable(int permission) {
        flag |= permission;
    }

    public void disable(int permission) {
        flag &= ~permission;
    }

    public boolean isAllow(int permission) {
        return (flag & permission) == permission;
    }

    /**
     * Not the inverse of isAllow: with flag 3, isAllow(6) and isNotAllow(6) are both false because
     * only bit 2 overlaps.
     */
    public boolean isNotAllow(int permission) {
        return (permission & flag) == 0;
    }

    /**
     * Exact match: flag 3 does not pass isOnlyAllow(1).
     */
    public boolean isOnlyAllow(int permission) {
        return flag == permission;
    }
}
