/*
 * Holds one device's account, connection, display and list-layout state as a Serializable bean
 * that Gson can fill from JSON. The @SerializedName keys such as "nickname" and "device_id" map
 * server fields onto differently named Java fields, while unannotated fields use their own names
 * as keys. Most members are plain getter/setter pairs with no checks, so callers keep related
 * fields consistent. A few methods derive answers instead: getShareID puts "0" in place of a null
 * share id, isSupportAlarmMessage combines the share, temp, port, id and platform fields, and
 * isSettingReady reads the bind state.
 */
package com.bravora.commonutils.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DeviceInfo implements Serializable {

    /**
     * Layout codes stored in itemType. A new instance has itemType 0, so it starts as ITEM_CARD
     * until setItemType changes it. The codes run 0 to 14 without gaps and then jump to 21 for
     * ITEM_CARD_GW. The number in a name is not the code value, e.g. ITEM_CARD_NVR_13 is 10, so
     * check the values themselves before adding a code.
     */
    public static final int ITEM_CARD = 0;

    public static final int ITEM_LINEAR = 1;

    public static final int ITEM_GRID = 2;

    public static final int ITEM_STAGGERED = 3;

    public static final int ITEM_DEVELOPER = 4;

    public static final int ITEM_ADD = 5;

    public static final int ITEM_CARD_NVR_4 = 6;

    public static final int ITEM_CARD_NVR_6 = 7;

    public static final int ITEM_CARD_NVR_8 = 8;

    public static final int ITEM_CARD_NVR_9 = 9;

    public static final int ITEM_CARD_NVR_13 = 10;

    public static final int ITEM_CARD_NVR_16 = 11;

    public static final int ITEM_CARD_NVR_12 = 12;

    public static final int ITEM_AD = 13;

    public static final int ITEM_CARD_BLANK_SPACE = 14;

    public static final int ITEM_CARD_GW = 21;

    /**
     * Gson reads this field from the "nickname" key, and each annotated field below is read from
     * its annotation value in the same way. Renaming a Java field therefore leaves JSON parsing
     * unchanged, but editing an annotation value changes which server key fills it.
     */
    @SerializedName("nickname")
    private String deviceName;
    private String deviceConnectKey;
    private boolean enableCloudRecord;
    private boolean enableCloudCard = false;//是否过了试用期
    private int trial_status;//试用状态
    /**
     * When true, isSupportAlarmMessage returns false whatever the other fields hold.
     */
    private boolean isTemp = false;//临时设备（即分享设备在该账号下已删除，该设备为之前的分享设备）
    private int status;//设备在线状态
    private long stopTime;//门铃设备拔电时间戳
    private List<String> cap;//配置信息
    private List<Integer> capabilities;
    private String thumbStringSignature;
    private String thumbPath;
    private String[] thumbPaths;
    private int thumbResourceId;//默认图片资源id
    private long thumbUpdateTime;
    private int itemType;//默认为card类型布局滑动删除逻辑部分处理不同
    private boolean isCMTY;//是否是分布式
    @SerializedName("device_user")
    private String deviceUser;
    @SerializedName("device_id")
    private long deviceID;

    @SerializedName("serial_id")
    private String serialID;

    /**
     * Kept as text. getShareID reports "0" when it is null, and isSupportAlarmMessage parses it as
     * a long, treating null, empty or non-numeric text as 0. It is unrelated to the long shareId
     * field further down, which has no annotation and so is read from a "shareId" key.
     */
    @SerializedName("share_id")
    private String shareID; //临时设备默认给0

    @SerializedName("share_status")
    private int shareState;
    @SerializedName("device_password")
    private String devicePwd;
    @SerializedName("devicetype")
    private int deviceType;//设备类型
    /**
     * isSupportAlarmMessage requires this to be non-null; an empty string still passes that check.
     */
    @SerializedName("eseeid")
    private String deviceEseeId;//易视通id
    @SerializedName("tutkid")
    private String deviceTutkId;//tutkId
    /**
     * isFromTutkSystem compares this with "TUTK" case-sensitively, so "tutk" or " TUTK" does not
     * count.
     */
    @SerializedName("system")
    private String deviceAffiliation;//设备属于哪个平台
    @SerializedName("cameralist")
    private List<CameraInfo> cameraList;//通道列表
    @SerializedName("channel_count")
    private int channelCount;//设备通道数
    @SerializedName("verify")
    private String verify;//解绑时所需验证
    //操作状态描述
    private String detail;
    /**
     * isSupportAlarmMessage requires this to be null or empty, so any non-empty port, e.g. "8000",
     * excludes the device from alarm messages.
     */
    private String port;//局域网设备端口号
    //联机状态描述 即未联网 设备繁忙等
    private String connectDescription;
    private String offlineDescription;
    private RemoteInfo mRemoteInfo;
    private BaseDeviceType baseDeviceType;
    private int currentChannel;
    //是否支持主机设置
    private boolean enableSetting;
    private int currentUploadMode;
    //当前的绑定状态
    private int connectParameter = -1;
    //来自哪里 设备列表 摇一摇 或者消息列表
    private FromType fromType;
    private String monopoly;
    private boolean isFromAddConnect;
    private List<DeviceGWItemInfo> gwItemInfos;
    private int messageCount;
    private int currentSplitMode;
    /**
     * flow and allFlow both start at -1 rather than 0, so a reader sees -1 until a setter stores a
     * value.
     */
    private float flow = -1;
    private float allFlow = -1;
    private long devAlertRecordTime;
    private long alertMessageTime;
    private boolean mIsNewNVR;
    private boolean mIsNewGW;
    private int mVideoService;
    private boolean mNvrFixFailed;
    /**
     * Set to the construction time, so getOfflineTime does not return null unless
     * setOfflineTime(null) is called.
     */
    private Date mOfflineTime = new Date();

    /**
     * fromType has no default, so getFromType returns null until setFromType is called.
     */
    public enum FromType {
        DeviceList,
        DemoList,
        ShakeList,
        AlertMessageList,
        DeviceListPlayback
    }

    /**
     * baseDeviceType also has no default and reads as null until setBaseDeviceType is called.
     */
    public enum BaseDeviceType {
        Single, Gateway, NVR, Group
    }


    //重保活滞留时间，单位秒
    private int settingTopPriority;
    //广告位图片
    private String adImageUrl;
    //广告跳转链接
    private String adSkipUrl;
    //ddns状态 （0,正常/1异常/2不提示）
    private int ddnsMode;
    //  0：关闭，1：开通
    private int demoMode;
    //地球仪默认经度
    private int centerX;
    //地球仪默认纬度
    private int centerY;
    //地球仪默认半径
    private int radius;
    //视频编码格式，如H264或H265
    private String videoCodec;
    //音频编码格式，如PCMA或G.726
    private String audioCodec;
    private String ddnsHost;
    private int ddnsPort;
    //设备信息页面指定的H5链接地址
    private String url;
    private int resourceId;
    /**
     * Separate from the String shareID above: getShareId and setShareId touch only this long, and
     * isSupportAlarmMessage never reads it.
     */
    private long shareId;
    //历史播放量
    private long playCount;
    //设备状态， 1 在线，0 离线, -1 删除
    private int deviceState;

    private int channelId;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    private int cardState;//卡片的埋点状态值，0-卡片未滑动过，1-卡片有滑动过

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this
     * device's offline time.
     */
    public Date getOfflineTime() {
        return mOfflineTime;
    }

    public void setOfflineTime(Date offlineTime) {
        mOfflineTime = offlineTime;
    }

    public int getVideoService() {
        return mVideoService;
    }

    public void setVideoService(int videoService) {
        mVideoService = videoService;
    }

    public boolean isNvrFixFailed() {
        return mNvrFixFailed;
    }

    public void setNvrFixFailed(boolean nvrFixFailed) {
        mNvrFixFailed = nvrFixFailed;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getAdSkipUrl() {
        return adSkipUrl;
    }

    public void setAdSkipUrl(String adSkipUrl) {
        this.adSkipUrl = adSkipUrl;
    }

    public int getDdnsMode() {
        return ddnsMode;
    }

    public void setDdnsMode(int ddnsMode) {
        this.ddnsMode = ddnsMode;
    }

    public String getOfflineDescription() {
        return offlineDescription;
    }

    public void setOfflineDescription(String offlineDescription) {
        this.offlineDescription = offlineDescription;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    private boolean isNeedPreConnect;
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
     * Puts "0" in place of null only. An empty string is returned as it is, whereas
     * isSupportAlarmMessage treats both null and empty as 0.
     */
    public String getShareID() {
        return shareID==null?"0":shareID;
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

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
    }

    public void setEnableCloudRecord(boolean enableCloudRecord) {
        this.enableCloudRecord = enableCloudRecord;
    }

    public boolean isEnableCloudCard() {
        return enableCloudCard;
    }

    public void setEnableCloudCard(boolean enableCloudCard) {
        this.enableCloudCard = enableCloudCard;
    }

    public int getTrial_status() {
        return trial_status;
    }

    public void setTrial_status(int trial_status) {
        this.trial_status = trial_status;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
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

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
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

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getConnectDescription() {
        return connectDescription;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }

    /**
     * Assigns a new Date instead of mutating the old one, so a Date obtained earlier from
     * getOfflineTime keeps the previous time.
     */
    public void refreshOfflineTime() {
        this.mOfflineTime = new Date();
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this device's channel
     * list; getCap, getCapabilities, getGwItemInfos and getThumbPaths hand out their stored
     * objects the same way.
     */
    public List<CameraInfo> getCameraList() {
        return cameraList;
    }

    public void setCameraList(List<CameraInfo> cameraList) {
        this.cameraList = cameraList;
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

    public String getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }


    public long getThumbUpdateTime() {
        return thumbUpdateTime;
    }

    public void setThumbUpdateTime(long thumbUpdateTime) {
        this.thumbUpdateTime = thumbUpdateTime;
    }

    public String[] getThumbPaths() {
        return thumbPaths;
    }

    public void setThumbPaths(String[] thumbPaths) {
        this.thumbPaths = thumbPaths;
    }

    public boolean isFromAddConnect() {
        return isFromAddConnect;
    }

    public void setFromAddConnect(boolean fromAddConnect) {
        isFromAddConnect = fromAddConnect;
    }

    public List<DeviceGWItemInfo> getGwItemInfos() {
        return gwItemInfos;
    }

    public void setGwItemInfos(List<DeviceGWItemInfo> gwItemInfos) {
        this.gwItemInfos = gwItemInfos;
    }

    public long getDevAlertRecordTime() {
        return devAlertRecordTime;
    }

    public void setDevAlertRecordTime(long devAlertRecordTime) {
        this.devAlertRecordTime = devAlertRecordTime;
    }

    public long getAlertMessageTime() {
        return alertMessageTime;
    }

    public void setAlertMessageTime(long alertMessageTime) {
        this.alertMessageTime = alertMessageTime;
    }

    public RemoteInfo getRemoteInfo() {
        return mRemoteInfo;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        mRemoteInfo = remoteInfo;
    }

    /**
     * Parses the raw shareID field, not getShareID. Long.parseLong throws NumberFormatException
     * for null, empty or non-numeric text, and the catch maps each of those to 0. Example: with
     * shareID null, isTemp false, port null, deviceEseeId "abc" and deviceAffiliation null, the
     * result is true. Changing shareID to "15" or port to "8000" makes it false.
     */
    public boolean isSupportAlarmMessage() {
        long shareID;
        try {
            shareID = Long.parseLong(this.shareID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            shareID = 0;
        }
        // All five conditions must hold. Because && stops at the first false one, isFromTutkSystem
        // is evaluated only when the share, temp, port and id checks have passed.
        return shareID == 0L
                && !isTemp
                && TextUtils.isEmpty(port)
                && deviceEseeId != null
                && !isFromTutkSystem();
    }

    /**
     * The null check comes first, so a missing platform string yields false instead of throwing.
     */
    public boolean isFromTutkSystem() {
        return deviceAffiliation != null && deviceAffiliation.equals("TUTK");
    }

    /**
     * Example: the default -1 gives true, 0 gives false, and any other value, including 1, gives
     * true.
     */
    public boolean isSettingReady() {
        return connectParameter != 0;
    }

    public float getFlow() {
        return flow;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public float getAllFlow() {
        return allFlow;
    }

    public void setAllFlow(float allFlow) {
        this.allFlow = allFlow;
    }

    public boolean isNewNVR() {
        return mIsNewNVR;
    }

    public void setNewNVR(boolean newNVR) {
        mIsNewNVR = newNVR;
    }

    public boolean isNewGW() {
        return mIsNewGW;
    }

    public void setNewGW(boolean newGW) {
        mIsNewGW = newGW;
    }

    public String getDdnsHost() {
        return ddnsHost;
    }

    public void setDdnsHost(String ddnsHost) {
        this.ddnsHost = ddnsHost;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(int demoMode) {
        this.demoMode = demoMode;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
