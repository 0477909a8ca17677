/*
 * Serializable holder for one device entry: ID fields, online, trial and sleep state, camera and
 * capability lists, sharing data, fields that only board devices or only NVRs fill, and an
 * optional third-party device record. It adds only plain getters and setters to BaseInfo, so no
 * rule ties one field to another and callers read and write each value directly. Lists and nested
 * objects are stored and returned by reference, so a list taken from a getter and then changed
 * also changes this object.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Because of Serializable, every non-transient field type must also be serializable for the whole
 * entry to serialize; ThirdDeviceInfo implements it.
 */
public class DeviceInfo extends BaseInfo implements Serializable {

    /**
     * nvr 需要获取最新可用嵌入码
     * cu 固定赋值填“1”
     */
    private String verify;
    //设备ID
    private String eseeid;
    //设备备注
    private String nickname;

    private int status;//设备在线状态
    /**
     * Separate from devicetype; the two are set and read on their own and nothing here derives one
     * from the other.
     */
    private int real_type;
    /**
     * Numeric ID kept as a long beside the string eseeid; nothing here keeps the two in step.
     */
    private long device_id; //设备id
    /**
     * tutk_id and tutkid below are two independent fields with their own accessors, so a value set
     * through one is not seen through the other.
     */
    private String tutk_id;
    //所属用户id
    private String device_user;

    // 201:单画面 202:四分屏 203:九分屏
    // 204:原图 205:柱面 206:小行星 207:人像矫正
    private List<Integer> capabilities;
    /**
     * setCameralist keeps the caller's list and getCameralist returns that same list; it stays
     * null until set.
     */
    private List<CameraInfo> cameralist;
    private String imgurl;
    private String detail;

    //设备类型
    private int devicetype;
    private String tutkid;

    private String system;//类型     Android   iOS   Linux    板子设备时有此字段，NVR为空字符串
    private String port;//端口       板子设备时有此字段，NVR为空字符串


    private String share_id;// 分享ID,用于判断设备是否是主用户/分享用户

    /**
     * Share recipients, held by reference like the other lists and null until set.
     */
    private List<ShareUserInfo> target_user;

    //设备密码(NVR设备有此字段)
    private String device_password;
    //单点登录(NVR设备有此字段)
    private String monopoly;
    //设备是否需要修改密码(NVR设备有此字段)
    private int is_editpwd;
    //是否是第三方设备
    private ThirdDeviceInfo thirdDeviceInfo;

    private boolean isTuyaDevice;//是否是涂鸦设备

    /**
     * 分享状态
     */
    private int share_status;
    //试用设备 临时分享设备
    private boolean isTemp;
    /**
     * 是否可以修改设备名称
     */
    private boolean canModifyName = true;
    /**
     * Both this and sleep_status read 0 until set, so a new object counts as normal, not trial and
     * not sleeping, under the codes noted beside them.
     */
    private int trial_status;//1 表示为试用设备  0 表示正常
    private int sleep_status;//1 表示休眠  0 表示正常

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    /**
     * Stores the reference passed in, not a copy, so later changes to that ThirdDeviceInfo show
     * through getThirdDeviceInfo; cloneSelf on it gives a separate copy.
     */
    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public boolean isTuyaDevice() {
        return isTuyaDevice;
    }

    public void setTuyaDevice(boolean tuyaDevice) {
        isTuyaDevice = tuyaDevice;
    }

    public String getTutk_id() {
        return tutk_id;
    }

    public void setTutk_id(String tutk_id) {
        this.tutk_id = tutk_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    /**
     * The backing field is declared after these accessors; it has no initial value and reads 0
     * until set.
     */
    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    //累计通道数
    private int channel_count;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    /**
     * Like channel_count, serial_id is declared below its accessors and is null until set.
     */
    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    private String serial_id;

    /**
     * Returns the raw online-state integer as stored; no mapping to named states happens here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }


    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }


    public List<ShareUserInfo> getTarget_user() {
        return target_user;
    }

    public void setTarget_user(List<ShareUserInfo> target_user) {
        this.target_user = target_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    /**
     * Returns the int flag as stored; it is not turned into a boolean here.
     */
    public int getIs_editpwd() {
        return is_editpwd;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }


    public int getReal_type() {
        return real_type;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    /**
     * Returns the stored list itself; the codes it holds are not checked against the values listed
     * by the field when set.
     */
    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    /**
     * The field notes say NVR entries carry an empty string here, so a test for a board device
     * needs to check for empty as well as null.
     */
    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * A new object returns true, since the field starts as true; renaming is off only after
     * setCanModifyName(false).
     */
    public boolean isCanModifyName() {
        return canModifyName;
    }

    public void setCanModifyName(boolean canModifyName) {
        this.canModifyName = canModifyName;
    }

    public int getTrial_status() {
        return trial_status;
    }

    public void setTrial_status(int trial_status) {
        this.trial_status = trial_status;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }


}
