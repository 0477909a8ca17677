/*
 * Holds the mutable state of one list item while a device is converted to a home. It carries the
 * current procedure step, progress, channel and index, connection state, selection and share
 * flags, and the device's ids and login. Every field is a plain bean property without validation,
 * so callers must set the step and progress themselves; the two nested enums list the steps and
 * the device kinds.
 */
package com.bravora.modulemain.pojo;

/**
 * @desciption: 设备转化主页
 */
public class ChangingHomeItemInfo {


    /**
     * Bounds for progress. setProgress does not clamp, so keeping values within 0..100 is up to
     * the caller.
     */
    public static final int PROGRESS_MIN = 0;
    public static final int PROGRESS_MAX = 100;


    /**
     * Starts false and changes only through its setter; nothing in this class reads it.
     */
    private boolean hasDoNext;

    public boolean isHasDoNext() {
        return hasDoNext;
    }

    public void setHasDoNext(boolean hasDoNext) {
        this.hasDoNext = hasDoNext;
    }

    /**
     * Steps in declared order from Start to End, followed by Success, Fail and ConnectAgain.
     * Nothing here advances the step; callers assign it with setProcedure.
     */
    public enum Procedure {
        Start,
        Connect,
        GetInfo,
        SetInfo,
        Disconnect,
        End,
        Success,
        Fail,
        ConnectAgain
    }

    /**
     * Kinds of device; no field in this class has this type.
     */
    public enum DeviceType {
        Single,
        Gateway,
        NVR
    }

    /**
     * Object fields stay null until set, and primitive fields start at 0 or false.
     */
    private Procedure procedure;
    private int channel;
    private int index;
    private int connectState;

    private int progress;
    private boolean isShare;
    private int itemType;

    private String title;

    private boolean isCheck;

    private int homeType;

    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    private String verify;

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    private String connectKey;

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    private String deviceTutkId;

    public String getDeviceTutkId() {
        return deviceTutkId;
    }

    public void setDeviceTutkId(String deviceTutkId) {
        this.deviceTutkId = deviceTutkId;
    }

    private String deviceEseeId;

    public String getDeviceEseeId() {
        return deviceEseeId;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    private String deviceUser;

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    private String devicePwd;

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
}
