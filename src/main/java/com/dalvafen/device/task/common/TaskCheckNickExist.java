/*
 * Normalises a device nickname and checks it against the names of other devices. checkNickFormat
 * returns 0 to accept the name without further checks, 1 once the name has been normalised and
 * stored back into the DeviceSetupInfo, or a negative code. checkNickExist completes on 0, runs
 * the duplicate test on 1, and reports any other code through requestError. A duplicate is
 * answered with requestError carrying a generated name instead of a code.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;

import java.util.List;

public class TaskCheckNickExist extends BaseTask {

    private DeviceSetupInfo mSetupInfo;

    public TaskCheckNickExist(Context context, DeviceSetupTag setupTag, int type) {
        super(context, setupTag, type);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        checkNickExist();
    }

    @Override
    protected void onTaskStop() {

    }

    /**
     * 检测别名合法性
     */
    private void checkNickExist() {
        int code = checkNickFormat();
        switch (code) {
            case 0:
                requestComplete(null, true);
                break;

            // 别名已格式化，需检测是否重名
            case 1:
                List<String> allNickList = getAllNicks();

                if (NickHandleTool.isNickExist(mSetupInfo.getDeviceNick(), allNickList)) {
                    String newNick = NickHandleTool.genNewNick(mSetupInfo.getDeviceNick(), allNickList);
                    requestError(newNick);
                    return;
                }

                requestComplete(null, true);
                break;

            default:
                requestError(code);
                break;
        }
    }

    /**
     * 检测别名格式
     */
    private int checkNickFormat() {
        String deviceNick = mSetupInfo.getDeviceNick();

        // 空名字
        if (TextUtils.isEmpty(deviceNick)) {
            // An empty nickname, or one that becomes empty after formatting, falls back to
            // DeviceSetupInfo.defaultNick. It still goes through the length and duplicate checks.
            deviceNick = DeviceSetupInfo.defaultNick;
        } else {
            // 默认名字
            if (deviceNick.equals(DeviceSetupInfo.defaultNick) && DeviceSetupInfo.hasNickSet) {
                // Only when the name equals the default and the static hasNickSet flag is true is
                // it accepted unchanged. In that case the emoji, length and duplicate checks are
                // all skipped.
                return 0;
            }

            // 检测emoji
            if (NickHandleTool.isContainEmoji(deviceNick)) {
                return -14;
            }

            // 别名格式化
            deviceNick = NickHandleTool.formatNick(deviceNick);

            // 格式化后，空的名字
            if (TextUtils.isEmpty(deviceNick)) {
                deviceNick = DeviceSetupInfo.defaultNick;
            }
        }

        // 检测最大长度 25
        if (LimitStringTool.isMoreThanLimitCount(deviceNick, 25)) {
            // An emoji gives -14 and a name longer than 25 gives -15; the normalised name is
            // stored only after both checks pass.
            return -15;
        }

        mSetupInfo.setDeviceNick(deviceNick);
        return 1;
    }

    /**
     * 获取所有别名
     */
    private List<String> getAllNicks() {
        // Nicknames of IP devices and of camera devices are merged. A failure in either lookup is
        // ignored, so the result holds whichever part succeeded. The camera names are appended
        // onto the list returned for IP devices.
        List<String> allNickList = null;

        try {
            allNickList = NickHandleTool.getIPNickList(mSetupInfo.getDeviceId(),
                    mSetupInfo.getPrivateInfo().getIpList());
        } catch (Exception e) {
        }

        try {
            List<String> cameraNickList = NickHandleTool.getCommonNickList(mSetupInfo.getEseeId(),
                    mSetupInfo.getDeviceList().getList());

            if (allNickList == null) {
                allNickList = cameraNickList;
            } else {
                allNickList.addAll(cameraNickList);
            }
        } catch (Exception e) {
        }

        return allNickList;
    }
}
