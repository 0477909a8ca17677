/*
 * Keeps a set of share permissions as bits in one int and sets, clears and tests them with bitwise
 * operations. A flag of zero means no restriction has been set.
 */
package com.dalvafen.modulelist.helper.wrapper;

/**
 * <p>功能概述</p>
 * <p>设备权限工具 </p>
 */
public class DeviceSharePermissionHelper {

    //预览权限
    public final static int SHARE_PREVIEW = 0x01;

    //回放权限
    public final static int SHARE_PLAYBACK = 0x02;

    //下载权限
    public final static int SHARE_DOWNLOAD = 0x04;

    //设置权限
    public final static int SHARE_SETTING = 0x08;

    //推送权限
    public final static int SHARE_ALARM = 0x10;

    private int flag;

    public int getPermission() {
        return flag;
    }

    //重设权限
    public void setPermission(int permission) {
        this.flag = permission;
    }

    //启用指定权限
    public void enable(int permission) {
        flag |= permission;
    }

    //禁用指定权限
    public void disable(int permission) {
        flag &= ~permission;
    }

    //检测是否允许使用指定权限
    public boolean isAllow(int permission) {
        // A zero flag allows everything, even a mask of several bits; for example flag 0 with
        // SHARE_SETTING returns true.
        if (flag == 0) {
            return true;
        }
        //数字“按位与”运算，若允许使用该权限，则结果为permission;
        // 若不允许使用该权限，则结果会和permission不一致
        int result = flag & permission;
        // Every bit in the mask must be set. For example, flag 0x03 and mask 0x05 give 0x01, which
        // is not 0x05, so the result is false.
        return result == permission;
    }

    //检测是否禁用指定权限
    public boolean isNotAllow(int permission) {
        if (flag == 0) {
            return false;
        }
        int result = flag & permission;
        // True only when no bit of the mask is set, so with several bits it is not the opposite of
        // isAllow: flag 0x01 and mask 0x03 make both methods return false.
        return result == 0;
    }

    //检测是否仅有指定权限
    public boolean isOnlyAllow(int permission) {
        // Exact equality, and zero gets no special case here.
        return flag == permission;
    }

}
