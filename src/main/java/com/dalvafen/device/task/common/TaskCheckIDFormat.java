/*
 * Normalises and validates the ID, password and user name of a DeviceSetupInfo. checkIDFormat
 * trims the ID and the user name and writes them back into the shared setup object. It returns 0,
 * or the negative code of the first rule that fails. checkFormat then turns that result into
 * requestComplete carrying the updated object, or requestError carrying the code.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.bravora.commonutils.utils.RegularUtil;

public class TaskCheckIDFormat extends BaseTask {

    private DeviceSetupInfo mSetupInfo;

    public TaskCheckIDFormat(Context context, DeviceSetupTag setupTag, int type) {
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
        checkFormat();
    }

    @Override
    protected void onTaskStop() {

    }

    private void checkFormat() {
        int errCode = checkIDFormat();
        if (errCode == 0) {
            requestComplete(mSetupInfo, true);
        } else {
            requestError(errCode);
        }
    }

    /**
     * 检测ID格式 及 去除首尾空格
     */
    private int checkIDFormat() {
        if (TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            return -4;
        }

        // The ID is trimmed and stored before the format test, so "  ABC " is both checked and
        // passed on as "ABC". A null or empty ID has already returned -4.
        String eseeID = mSetupInfo.getEseeId();
        eseeID = eseeID.trim();
        mSetupInfo.setEseeId(eseeID);

        if (!DeviceTool.isConformToAnEseeId(mSetupInfo.getEseeId())) {
            return -5;
        }

        String password = mSetupInfo.getDevicePassword();

        // For the MONOPOLY setup type the password skips every rule below. A null password is not
        // checked at all, whatever the type.
        boolean isMonopoly = mSetupInfo.getType() == DeviceSetupType.MONOPOLY;

        if (password != null) {
            if (!isMonopoly) {
                if (password.length() > 20) {
                    return -6;
                }
                if (RegularUtil.isContainUnsupportedSpecialChar(password)) {
                    return -7;
                }
                // A password that passes the length and special-character tests must also be
                // URL-encodable and match the device password pattern, otherwise -21.
                if (!RegularUtil.isURLEncodeSupport(password) || !RegularUtil.isDevPwdMatchCorrect(password)) {
                    return -21;
                }
            }
            mSetupInfo.setDevicePassword(password);
        }

        String user = mSetupInfo.getDeviceUser();

        // 用户名不能为空
        if (user != null) {
            // The user name is trimmed first, so a value of only spaces becomes empty and fails
            // with -8. The allowed length is 1 to 20 characters after trimming.
            user = user.trim();
            if (user.length() == 0 || user.length() > 20) {
                return -8;
            }

            if (RegularUtil.isContainSpecialChar(user)) {
                return -9;
            }

            mSetupInfo.setDeviceUser(user);
        }

        return 0;
    }
}
