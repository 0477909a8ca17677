package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.database.LocalDBHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.share.ShareUserInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.absInterface.ApAPI;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.DisplayAPI;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.ApHelper;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceSharePermissionHelper;
import com.dalvafen.modulelist.helper.wrapper.DisplayHelper;
import com.dalvafen.modulelist.helper.wrapper.LTEHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A device of the device list: the device object the player and settings talk to, with the
 * server's record of it ({@link DeviceInfo}, kept as the extra of the device's property) and the
 * questions the screens ask about its kind.
 * <p>
 * The kind of device is read from its serial number, whose prefix the add flow writes: "JAG"
 * gateway, "JAN" NVR, "JAT" touch-screen (table) NVR, "JAB" battery camera.
 */
public class DeviceWrapper extends BaseDevWrapper {

    private static final Pattern CLOUD_ID = Pattern.compile("^\\d+$");

    private static final String SERIAL_GATEWAY = "JAG";
    private static final String SERIAL_NVR = "JAN";
    private static final String SERIAL_TOUCH_NVR = "JAT";
    private static final String SERIAL_BATTERY = "JAB";

    private boolean mTemporary;
    private ApHelper mApHelper;
    private DeviceSharePermissionHelper mShareHelper;
    private AlarmHelper mAlarmHelper;
    private DisplayHelper mDisplayHelper;
    private LTEHelper mLTEHelper;
    private CloudHelper mCloudHelper;

    public DeviceWrapper(MonitorDevice device) {
        super(device);
    }

    /**
     * Marks a device made for a moment (adding a device, a check), which is not on the list.
     */
    public void setTemporary(boolean temporary) {
        mTemporary = temporary;
    }

    @Override
    public DeviceInfo getInfo() {
        if (mDevice.getProperty() == null) {
            return null;
        }
        Object extra = mDevice.getProperty().getExtra();
        return extra instanceof DeviceInfo ? (DeviceInfo) extra : null;
    }

    @Override
    public int getChannelCount() {
        DeviceInfo info = getInfo();
        int count = mDevice.getChannelCount();
        if (count <= 0 && info != null) {
            count = info.getChannel_count();
        }
        return count;
    }

    public String getSerialID() {
        DeviceInfo info = getInfo();
        return info == null ? null : info.getSerial_id();
    }

    /**
     * The device's id: its cloud id, else the key its property names it by (IP address or
     * domain for a device added by address).
     */
    public String getUID() {
        DeviceInfo info = getInfo();
        if (info != null && !TextUtils.isEmpty(info.getEseeid())) {
            return info.getEseeid();
        }
        return mDevice.getProperty() == null ? null : mDevice.getProperty().getUID();
    }

    public boolean isSingleDev() {
        return !isGroup() && getChannelCount() == 1;
    }

    public boolean isTemporaryDev() {
        DeviceInfo info = getInfo();
        return mTemporary || (info != null && info.isTemp());
    }

    /**
     * A multi-channel device that is not a recorder or gateway (one camera body, several lenses).
     */
    public boolean isMultiOnSingle() {
        return getChannelCount() > 1 && !isNVR() && !isGateway() && !isTouchNVR() && !isGroup();
    }

    /**
     * A stand-alone camera: one channel, not behind a recorder or gateway.
     */
    public boolean isStandaloneDev() {
        return isSingleDev() && !isGateway() && !isNVR() && !isTouchNVR();
    }

    /**
     * Maybe a stand-alone camera: also true while the server has not told the channel count.
     */
    public boolean isStandaloneDevMaybe() {
        return isStandaloneDev() || (!isGroup() && getChannelCount() == 0);
    }

    /**
     * A device added by IP address or domain instead of its cloud id.
     */
    public boolean isIPDDNSDev() {
        String uid = getUID();
        return !TextUtils.isEmpty(uid) && !CLOUD_ID.matcher(uid).matches() && !isTutkDev();
    }

    /**
     * A device reached only through its TUTK id.
     */
    public boolean isTutkDev() {
        DeviceInfo info = getInfo();
        if (info == null || !TextUtils.isEmpty(info.getEseeid())) {
            return false;
        }
        return !TextUtils.isEmpty(info.getTutk_id()) || !TextUtils.isEmpty(info.getTutkid());
    }

    public boolean isGateway() {
        return serialStartsWith(SERIAL_GATEWAY);
    }

    public boolean isNVR() {
        return serialStartsWith(SERIAL_NVR);
    }

    public boolean isTouchNVR() {
        return serialStartsWith(SERIAL_TOUCH_NVR);
    }

    public boolean isBatteryDev() {
        return serialStartsWith(SERIAL_BATTERY);
    }

    public boolean isDemo() {
        return false;
    }

    public boolean isGroup() {
        return false;
    }

    /**
     * Shared to the signed-in user by its owner.
     */
    public boolean isFromShare() {
        DeviceInfo info = getInfo();
        return info != null && !TextUtils.isEmpty(info.getShare_id());
    }

    public boolean isTuyaDevice() {
        DeviceInfo info = getInfo();
        return info != null && info.isTuyaDevice();
    }

    /**
     * Bound to the LinkVisual platform.
     */
    public boolean isLvDevice() {
        return isThirdChannel(ThirdDeviceInfo.TYPE_LINKVISUAL);
    }

    /**
     * Bound to the OneNet platform.
     */
    public boolean isOneNetDevice() {
        return isThirdChannel(ThirdDeviceInfo.TYPE_ONENET);
    }

    /**
     * The key media of a channel are stored under (thumbnails, records).
     */
    public String getMediaKey(int channel) {
        return getUID() + "_" + channel;
    }

    public boolean isPanoramaDev() {
        return isPanoramaDev(0);
    }

    /**
     * A fisheye (panorama) channel: its capabilities name panorama display modes (204 original
     * picture and up).
     */
    public boolean isPanoramaDev(int channel) {
        DeviceInfo info = getInfo();
        if (info == null || info.getCapabilities() == null) {
            return false;
        }
        for (Integer capability : info.getCapabilities()) {
            if (capability != null && capability >= 204) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Wi-Fi hotspot saved for the device.
     */
    public ApAPI getAp() {
        if (mApHelper == null) {
            mApHelper = new ApHelper(this);
        }
        return mApHelper;
    }

    /**
     * What a shared device lets the signed-in user do: the permission its owner gave with the
     * share (the share's entry among the device's target users).
     */
    public DeviceSharePermissionHelper getShare() {
        if (mShareHelper == null) {
            mShareHelper = new DeviceSharePermissionHelper();
        }
        DeviceInfo info = getInfo();
        List<ShareUserInfo> targets = info == null ? null : info.getTarget_user();
        if (isFromShare() && targets != null) {
            for (ShareUserInfo target : targets) {
                if (info.getShare_id().equals(target.getShare_id())) {
                    mShareHelper.setPermission(target.getShare_permission());
                }
            }
        }
        return mShareHelper;
    }

    /**
     * The device's alarm messages: unread count, private push node.
     */
    public AlarmMessageAPI getAlarm() {
        if (mAlarmHelper == null) {
            mAlarmHelper = new AlarmHelper(this);
        }
        return mAlarmHelper;
    }

    /**
     * The device's cloud storage: whether it is offered, the services bought for its channels.
     */
    public CloudAPI getCloud() {
        if (mCloudHelper == null) {
            mCloudHelper = new CloudHelper(this);
        }
        return mCloudHelper;
    }

    /**
     * The string that tells the device's state on the list: offline when the server lists it so
     * (status 0), else none (0).
     */
    public int getConnectDescription() {
        DeviceInfo info = getInfo();
        return info != null && info.getStatus() == 0 ? SrcStringManager.SRC_myDevice_offline : 0;
    }

    /**
     * The device's display settings: live and playback switches, time zone, daylight saving time.
     */
    public DisplayAPI getDisplay() {
        if (mDisplayHelper == null) {
            mDisplayHelper = new DisplayHelper(this);
        }
        return mDisplayHelper;
    }

    /**
     * The device's 4G card: traffic, packages, the other-card limit.
     */
    public LTEAPI getLTE() {
        if (mLTEHelper == null) {
            mLTEHelper = new LTEHelper(this);
        }
        return mLTEHelper;
    }

    /**
     * Whether the device's firmware, as last stored for it, is the given version or newer;
     * versions are hexadecimal numbers (e.g. "02080900"). False while the version is unknown.
     */
    public boolean isGreaterOrEqualVersion(String version) {
        List<GlobalDeviceInfo> infos = LocalDBHelper.getInstance().readGlobalDevices(getUID());
        String firmware = infos.isEmpty() ? null : infos.get(0).getFwversion();
        if (TextUtils.isEmpty(firmware)) {
            return false;
        }
        try {
            return Long.parseLong(firmware.trim(), 16) >= Long.parseLong(version.trim(), 16);
        } catch (NumberFormatException e) {
            return firmware.compareTo(version) >= 0;
        }
    }

    private boolean serialStartsWith(String prefix) {
        String serial = getSerialID();
        return serial != null && serial.startsWith(prefix);
    }

    private boolean isThirdChannel(String channel) {
        DeviceInfo info = getInfo();
        return info != null && info.getThirdDeviceInfo() != null
                && channel.equals(info.getThirdDeviceInfo().getThirdChannel());
    }
}
