/*
 * Validates and normalises the address, port, password and user name of an IP-added device.
 * checkIPFormat trims the address and the user name, fills an empty port with 10000, and writes
 * these values back into the IPSetupInfo. It returns 0, or the negative code of the first rule
 * that fails. checkFormat then turns that result into requestComplete with the updated object, or
 * requestError.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.bravora.commonutils.utils.RegularUtil;

public class TaskCheckIPFormat extends BaseTask {

    private IPSetupInfo mSetupInfo;

    public TaskCheckIPFormat(Context context, DeviceSetupTag setupTag, int type) {
        super(context, setupTag, type);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (IPSetupInfo) params[0];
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
        int errCode = checkIPFormat();
        if (errCode == 0) {
            requestComplete(mSetupInfo, true);
        } else {
            requestError(errCode);
        }
    }

    /**
     * 检测IP格式
     */
    private int checkIPFormat() {
        String ip = mSetupInfo.getIpAddr();

        if (TextUtils.isEmpty(ip)) {
            return -10;
        }

        ip = ip.trim();
        mSetupInfo.setIpAddr(ip);

        // 检测地址是否是标准的IP地址格式
        boolean isIPFormat = true;
        String[] ipSplit = ip.split("\\.");
        if (ipSplit.length == 4) {
            try {
                for (String part : ipSplit) {
                    int address = Integer.parseInt(part);
                    if (address < 0 || address > 255 || (part.length() > 1 && part.startsWith("0"))) {
                        return -11;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                isIPFormat = false;
            }
        } else {
            isIPFormat = false;
        }

        if (!isIPFormat) { // 检测是否是域名
            // A value that is not a dotted-quad IP must have two to four labels, and its last
            // label must pass RegularUtil.isLetterPure. A single label such as "localhost" always
            // returns -11.
            if (!(ipSplit.length == 2 || ipSplit.length == 3 || ipSplit.length == 4)
                    || !RegularUtil.isLetterPure(ipSplit[ipSplit.length - 1])) {
                return -11;
            }
        }

        String port = mSetupInfo.getPort();
        if (TextUtils.isEmpty(port)) {
            // 当输入端口为空时，使用默认端口
            mSetupInfo.setPort("10000");
        } else {
            // A port that does not parse keeps the value -1 and so fails the 0–65535 range with
            // -12, just as "70000" does.
            int portNum = -1;
            try {
                portNum = Integer.parseInt(port);
            } catch (Exception e) {
            }

            if (portNum < 0 || portNum > 65535) {
                return -12;
            }
        }

        // Unlike TaskCheckIDFormat, password rules here apply to every setup type.
        String password = mSetupInfo.getDevicePassword();
        if (password != null) {
            if (password.length() > 20) {
                return -6;
            }
            if (RegularUtil.isContainUnsupportedSpecialChar(password)) {
                return -7;
            }
            if (!RegularUtil.isURLEncodeSupport(password) || !RegularUtil.isDevPwdMatchCorrect(password)) {
                return -21;
            }
            mSetupInfo.setDevicePassword(password);
        }

        String user = mSetupInfo.getDeviceUser();
        // 用户名不能为空
        if (user != null) {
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
