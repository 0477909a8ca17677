package com.dalvafen.device.pojo;

import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 添加设备信息: everything an add flow learns about the device being added, handed from screen
 * to screen (it is Serializable) and from step to step.
 * <p>
 * The statics hold what is true for the whole flow: whether the app runs without the server
 * (local API), whether the user named the device, the default name, and how its password is set.
 */
public class DeviceSetupInfo implements Serializable {

    /** 本地模式 (no server) */
    public static boolean isLocalAPI;
    /** 用户是否设置了昵称 */
    public static boolean hasNickSet;
    /** 默认昵称 */
    public static String defaultNick;
    /** 密码设置方式 */
    public static PasswordSetupType passwordSetupType = PasswordSetupType.OPTIONAL_USER_INPUT;

    private DeviceSetupType type;

    private String eseeId;
    private String deviceId;
    private String serialId;
    private String deviceUser;
    private String devicePassword;
    private String deviceNick;
    private String detail;
    private String tutkIdWritten;
    private String tutkIdBond;
    private String corseeVersion;
    private String deviceAddress;
    private String passwordNeedToSet;

    private int channelCount;
    private int deviceType;

    private boolean linkVisual;
    private boolean ssidNeedEncrypt;

    private CommonWifiInfo userWifi;
    private CommonWifiInfo deviceAP;
    private DeviceTempListInfo deviceList;
    private PrivateStoreInfo privateInfo;
    private ThirdDeviceInfo thirdDeviceInfo;
    private CodeExtra codeExtra;
    private VConInfo vconInfo;

    private int cloudChannel = -1;
    private int cloudTrialStatus;
    private String cloudUrl;

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    /**
     * The id the device gives on the LAN.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设备在账号中的ID: its server id, negative for a device shared to the user (then the share
     * id), 0 when the account does not hold it. Read from the fetched device list.
     */
    public long getlDeviceId() {
        DeviceInfo info = findInList();
        if (info == null) {
            return 0;
        }
        try {
            long shareId = Long.parseLong(info.getShare_id());
            if (shareId != 0) {
                return -shareId;
            }
        } catch (Exception ignore) {
        }
        return info.getDevice_id();
    }

    /**
     * The share id of the device when the account holds it as a shared device.
     */
    public String getShareId() {
        DeviceInfo info = findInList();
        return info == null ? null : info.getShare_id();
    }

    /**
     * Whether the account holds the device on trial or for a while (temporary share).
     */
    public boolean isTemp() {
        DeviceInfo info = findInList();
        return info != null && info.isTemp();
    }

    private DeviceInfo findInList() {
        if (deviceList == null || deviceList.getList() == null || eseeId == null) {
            return null;
        }
        List<DeviceInfo> list = deviceList.getList();
        for (DeviceInfo info : list) {
            if (info != null && eseeId.equals(info.getEseeid())) {
                return info;
            }
        }
        return null;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The device's TUTK id: the one bound on the server, else the one the device itself gives.
     */
    public String getTutkId() {
        return tutkIdBond != null && !tutkIdBond.isEmpty() ? tutkIdBond : tutkIdWritten;
    }

    /**
     * The TUTK id written in the device.
     */
    public void setTutkIdWritten(String tutkIdWritten) {
        this.tutkIdWritten = tutkIdWritten;
    }

    /**
     * The TUTK id the server binds to the device.
     */
    public void setTutkIdBond(String tutkIdBond) {
        this.tutkIdBond = tutkIdBond;
    }

    public String getCorseeVersion() {
        return corseeVersion;
    }

    public void setCorseeVersion(String corseeVersion) {
        this.corseeVersion = corseeVersion;
    }

    /**
     * The device's Bluetooth address.
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * A password the device still has to be given.
     */
    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public void setPasswordNeedToSet(String passwordNeedToSet) {
        this.passwordNeedToSet = passwordNeedToSet;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isLinkVisual() {
        return linkVisual;
    }

    public void setLinkVisual(boolean linkVisual) {
        this.linkVisual = linkVisual;
    }

    public boolean isSSIDNeedEncrypt() {
        return ssidNeedEncrypt;
    }

    public void setSSIDNeedEncrypt(boolean ssidNeedEncrypt) {
        this.ssidNeedEncrypt = ssidNeedEncrypt;
    }

    public CommonWifiInfo getUserWifi() {
        if (userWifi == null) {
            userWifi = new CommonWifiInfo();
        }
        return userWifi;
    }

    public void setUserWifi(CommonWifiInfo userWifi) {
        this.userWifi = userWifi;
    }

    public CommonWifiInfo getDeviceAP() {
        if (deviceAP == null) {
            deviceAP = new CommonWifiInfo();
        }
        return deviceAP;
    }

    public void setDeviceAP(CommonWifiInfo deviceAP) {
        this.deviceAP = deviceAP;
    }

    /**
     * The device's configuration as read from it (GET_DEVICE_SETUP_INFO); empty until then.
     */
    public VConInfo getVconInfo() {
        if (vconInfo == null) {
            vconInfo = new VConInfo();
        }
        return vconInfo;
    }

    public void setVconInfo(VConInfo vconInfo) {
        this.vconInfo = vconInfo;
    }

    public DeviceTempListInfo getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(DeviceTempListInfo deviceList) {
        this.deviceList = deviceList;
    }

    public PrivateStoreInfo getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(PrivateStoreInfo privateInfo) {
        this.privateInfo = privateInfo;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    /**
     * What the device's QR code says about it, if it was scanned.
     */
    public CodeExtra getCodeExtra() {
        return codeExtra;
    }

    public void setCodeExtra(CodeExtra codeExtra) {
        this.codeExtra = codeExtra;
    }

    /**
     * A channel without cloud storage, -1 when every channel has it.
     */
    public int getCloudChannel() {
        return cloudChannel;
    }

    public void setCloudChannel(int cloudChannel) {
        this.cloudChannel = cloudChannel;
    }

    public int getCloudTrialStatus() {
        return cloudTrialStatus;
    }

    public void setCloudTrialStatus(int cloudTrialStatus) {
        this.cloudTrialStatus = cloudTrialStatus;
    }

    /**
     * The cloud-storage promotion picture, empty when there is none.
     */
    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    /**
     * 二维码附加信息: the device type and the abilities a device's QR code announces.
     */
    public static class CodeExtra implements Serializable {

        public static final int ABILITY_QR_PAIRING = 0x01;
        public static final int ABILITY_4G = 0x02;
        public static final int ABILITY_LINKVISUAL = 0x04;
        public static final int ABILITY_STA_WIFI = 0x08;

        private final int deviceType;
        private final int abilities;

        public CodeExtra(int deviceType, int abilities) {
            this.deviceType = deviceType;
            this.abilities = abilities;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public boolean hasAbilityQrPairing() {
            return (abilities & ABILITY_QR_PAIRING) != 0;
        }

        public boolean hasAbility4G() {
            return (abilities & ABILITY_4G) != 0;
        }

        public boolean hasAbilityLinkvisual() {
            return (abilities & ABILITY_LINKVISUAL) != 0;
        }

        public boolean hasAbilityStaWifi() {
            return (abilities & ABILITY_STA_WIFI) != 0;
        }
    }
}
