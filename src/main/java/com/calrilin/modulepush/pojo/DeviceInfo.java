/*
 * Serializable record of one device, filled from JSON through Gson annotations and able to travel
 * in Intent extras. Annotated fields read the JSON key named in @SerializedName; the others, under
 * Gson's default naming, use the field name itself. Besides server data it carries display and
 * connection state such as item style, current channel and split mode. Accessors read and write
 * the fields directly, except getShareID, which returns "0" when no share id is set.
 */
package com.calrilin.modulepush.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable{

    /**
     * The JSON key "nickname" fills the device name.
     */
    @SerializedName("nickname")
    private String deviceName;//设备名称

    @SerializedName("tutkid")
    private String deviceTutkId;//tutk id

    @SerializedName("eseeid")
    private String deviceEseeId;//esee id

    @SerializedName("verify")
    private String verify;//连接密码

    /**
     * Has no annotation, so it uses the key "port"; it is kept as text.
     */
    private String port;

    /**
     * Read through getShareID, which substitutes "0" for null.
     */
    @SerializedName("share_id")
    private String shareID;//共享id

    @SerializedName("serial_id")
    private String serialID;

    /**
     * thumbPath, thumbResourceId and thumbStringSignature carry no annotation, so JSON can fill
     * them only under these exact field names.
     */
    private String thumbPath;//封面

    private int thumbResourceId;//封面id

    private String thumbStringSignature;//封面签名

    /**
     * Boolean fields keep names such as isNeedPreConnect as their JSON keys, while the setter
     * drops the prefix: setNeedPreConnect.
     */
    private boolean isNeedPreConnect;//是否需要检测

    /**
     * One of the two FromType values, or null until set; Java serialization writes enum constants
     * by name.
     */
    private FromType fromType;//数据来源

    /**
     * JSON key "channel_count"; stays 0 when the key is absent.
     */
    @SerializedName("channel_count")
    private int channelCount;

    /**
     * A plain int; nothing in this class ties it to the ITEM_* constants.
     */
    private int itemType;//item显示样式

    @SerializedName("device_user")
    private String deviceUser;

    private String deviceConnectKey;

    /**
     * Starts at -1. Because a no-argument constructor exists, Gson runs it and keeps -1 when the
     * key is missing.
     */
    private int connectParameter = -1;

    /**
     * getCap and setCap pass the same List reference, so changes made through either side are
     * shared; it is null when never set.
     */
    private List<String> cap;//能力集

    /**
     * JSON key "devicetype", written without an underscore, unlike the other multi-word keys.
     */
    @SerializedName("devicetype")
    private int deviceType;

    private String detail;

    private boolean enableCloudRecord;//是否显示云录开关

    private int status;

    /**
     * The JSON key "system" fills deviceAffiliation.
     */
    @SerializedName("system")//系统
    private String deviceAffiliation;

    /**
     * Share state from "share_status", held as a long.
     */
    @SerializedName("share_status")//共享状态
    private long shareState;

    private String connectDescription;//连接状态描述

    private BaseDeviceType baseDeviceType;

    /**
     * currentChannel, currentSplitMode and currentUploadMode start at 0 until a setter runs or
     * JSON supplies a key of the same name.
     */
    private int currentChannel;

    private int currentSplitMode; //当前分屏模式

    private int currentUploadMode;  //当前上报模式

    private boolean enableSetting;//是否可设置

    /**
     * Numeric id from "device_id", held apart from the string ids above.
     */
    @SerializedName("device_id")
    private long deviceID;

    /**
     * Item style codes 0 to 5, as plain ints.
     */
    public static final int ITEM_CARD = 0x00;
    public static final int ITEM_LINEAR = 0x01;
    public static final int ITEM_GRID = 0x02;
    public static final int ITEM_STAGGERED = 0x03;
    public static final int ITEM_DEVELOPER = 0x04;
    public static final int ITEM_ADD = 0x05;

    /**
     * Mode codes 0 to 2; no field here is typed to them.
     */
    public static final int MODE_CONNECTING = 0x00;
    public static final int MODE_ENABLE = 0x01;
    public static final int MODE_UNABLE = 0x02;

    private boolean isCMTY;


    /**
     * Lets Gson build instances with the field defaults above, such as connectParameter -1.
     */
    public DeviceInfo() {

    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public boolean isNeedPreConnect() {
        return isNeedPreConnect;
    }

    public void setNeedPreConnect(boolean needPreConnect) {
        isNeedPreConnect = needPreConnect;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCurrentSplitMode() {
        return currentSplitMode;
    }

    public void setCurrentSplitMode(int currentSplitMode) {
        this.currentSplitMode = currentSplitMode;
    }

    public int getThumbResourceId() {
        return thumbResourceId;
    }

    public void setThumbResourceId(int thumbResourceId) {
        this.thumbResourceId = thumbResourceId;
    }

    public boolean isCMTY() {
        return isCMTY;
    }

    public void setCMTY(boolean CMTY) {
        isCMTY = CMTY;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceTutkId() {
        return deviceTutkId;
    }

    public void setDeviceTutkId(String deviceTutkId) {
        this.deviceTutkId = deviceTutkId;
    }

    public String getDeviceEseeId() {
        return deviceEseeId;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * Example: an unset id yields "0", while an empty string is returned unchanged.
     */
    public String getShareID() {
        if (this.shareID == null) {
            return "0";
        }
        return shareID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDeviceConnectKey() {
        return deviceConnectKey;
    }

    public void setDeviceConnectKey(String deviceConnectKey) {
        this.deviceConnectKey = deviceConnectKey;
    }

    public int getConnectParameter() {
        return connectParameter;
    }

    public void setConnectParameter(int connectParameter) {
        this.connectParameter = connectParameter;
    }

    public List<String> getCap() {
        return cap;
    }

    public void setCap(List<String> cap) {
        this.cap = cap;
    }

    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
    }

    public void setEnableCloudRecord(boolean enableCloudRecord) {
        this.enableCloudRecord = enableCloudRecord;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbStringSignature() {
        return thumbStringSignature;
    }

    public void setThumbStringSignature(String thumbStringSignature) {
        this.thumbStringSignature = thumbStringSignature;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAffiliation() {
        return deviceAffiliation;
    }

    public void setDeviceAffiliation(String deviceAffiliation) {
        this.deviceAffiliation = deviceAffiliation;
    }

    /**
     * Where the record came from; enum values serialize by constant name.
     */
    public enum FromType {
        DeviceList, DemoList
    }

    public long getShareState() {
        return shareState;
    }

    public void setShareState(long shareState) {
        this.shareState = shareState;
    }

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }


    /**
     * Three structural kinds; null until setBaseDeviceType runs.
     */
    public enum BaseDeviceType {
        Single, Gateway, NVR
    }

    public String getConnectDescription() {
        return connectDescription;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }

    public BaseDeviceType getBaseDeviceType() {
        return baseDeviceType;
    }

    public void setBaseDeviceType(BaseDeviceType baseDeviceType) {
        this.baseDeviceType = baseDeviceType;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public boolean isEnableSetting() {
        return enableSetting;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    public int getCurrentUploadMode() {
        return currentUploadMode;
    }

    public void setCurrentUploadMode(int currentUploadMode) {
        this.currentUploadMode = currentUploadMode;
    }
}
