package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;

/**
 * The server's answer about a device's third-party platform: the device's id there, whether it
 * is bound, the platform ({@link ThirdDeviceInfo#TYPE_LINKVISUAL}, {@link ThirdDeviceInfo#TYPE_ONENET})
 * and its parameters. Without a platform the device has none.
 */
public class DeviceThirdParamInfo extends BaseInfo {

    private String thirdDeviceId;
    private int bind;
    private String thirdChannel;
    private ThirdParamLinkVisual thirdParam;

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public int getBind() {
        return bind;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public ThirdParamLinkVisual getThirdParam() {
        return thirdParam;
    }

    /**
     * The answer as the device's third-party info, or null when the device has none.
     */
    public ThirdDeviceInfo toThirdDeviceInfo() {
        if (thirdChannel == null || thirdChannel.isEmpty()) {
            return null;
        }
        ThirdDeviceInfo info = new ThirdDeviceInfo();
        info.setThirdDeviceId(thirdDeviceId);
        info.setBind(bind);
        info.setThirdChannel(thirdChannel);
        info.setThirdParam(thirdParam);
        return info;
    }
}
