/*
 * Collects device-setting changes into nullable fields and turns them into key/value log entries
 * for the DeviceSettings module. Callers record values through the collector methods. The
 * inherited generation step then calls beforeGenContent, which passes only the fields that were
 * set to the inherited put, writing switches as 1 or 0 and one-off actions as 1. Each constructed
 * instance replaces a static reference that restoreFromMemory hands back. clearLogNotSave drops
 * most setting values, while the device identity, firmware, time-sync count and several action
 * flags keep their values.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingLogger extends CommonStsLog implements SettingLogCollector {

    // 模块Key
    public static final String LOG_MODULE_DEVICE_SETTINGS = "DeviceSettings";

    /**
     * Holds the instance constructed most recently; each constructor call overwrites it, and it
     * stays null until the first one.
     */
    private static SettingLogger sLogger;

    public SettingLogger() {
        // Registering here lets restoreFromMemory find this logger later without the caller
        // keeping a reference.
        sLogger = this;
    }

    // 以下 Key 不可随意修改
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    public static final String LOG_KEY_DEVICE_CAMERA_FIRMWARE = "DeviceCameraFirmware";
    public static final String LOG_KEY_DEVICE_FIRMWARE = "DeviceFirmware";
    public static final String LOG_KEY_CAMERA_CHANNEL = "CameraChannel";
    public static final String LOG_KEY_TIME_ZONE = "Timezone";
    public static final String LOG_KEY_MOTION_ENABLE = "MotionEnable";
    public static final String LOG_KEY_MOTION_PUSH_ENABLE = "MotionPushEnable";
    public static final String LOG_KEY_MOTION_SENSITIVITY = "MotionSensitivity";
    public static final String LOG_KEY_HUMANOID_SENSITIVITY = "HumanoidSensitivity";
    public static final String LOG_KEY_MOTION_RECORD_ENABLE = "MotionRecordEnable";
    public static final String LOG_KEY_TIME_RECORD_ENABLE = "TimeRecordEnable";
    public static final String LOG_KEY_AUDIO_ENABLE = "AudioEnable";
    public static final String LOG_KEY_PROMPT_ENABLE = "PromptEnable";
    public static final String LOG_KEY_PROMPT_LANGUAGE = "PromptLanguage";
    public static final String LOG_KEY_IMAGE_STYLE = "ImageStyle";
    public static final String LOG_KEY_IMAGE_ACQUISITION = "ImageAcquisition";
    public static final String LOG_KEY_MODE = "Mode";
    public static final String LOG_KEY_DATE_FORMAT = "DateFormat";
    public static final String LOG_KEY_VIDEO_DEFINITION = "VideoDefinition";
    public static final String LOG_KEY_FEATURE = "Feature";
    public static final String LOG_KEY_CONVENIENT = "Convenient";
    public static final String LOG_KEY_TIME_SYNC = "TimeSync";
    public static final String LOG_KEY_TFCARD_FORMAT = "TFCardFormat";
    public static final String LOG_KEY_TFCARD_SCHEDULE = "TFCardSchedule";
    public static final String LOG_KEY_FIRMWARE_UPDATE = "FirmwareUpdate";
    public static final String LOG_KEY_CHANGE_WIFI = "ChangeWiFi";
    public static final String LOG_KEY_PIR_SCHEDULE = "PIRSchedule";
    public static final String LOG_KEY_PIR_RECORD_DUR = "PIRRecordDur";
    public static final String LOG_KEY_PIR_RECORD_DELAY = "PIRRecordDelay";
    public static final String LOG_KEY_DAY_LIGHT_TIME = "DayLightTime";
    public static final String LOG_KEY_DAY_LIGHT_TIME_COUNTRY = "DayLightTimeCountry";
    public static final String LOG_KEY_DEVICE_MODEL = "Model";
    public static final String LOG_KEY_DEVICE_RESET = "Reset";
    public static final String LOG_KEY_DEVICE_WARNTONE = "WarnTone";

    /**
     * Written on every report together with the firmware version; clearLogNotSave touches neither.
     */
    private String mId;                                // 设备ID
    private String mFWVersion;                         // 设备固件版本 or IPC通道固件版本
    /**
     * Boxed so an unset channel (null) can be told apart from channel 0; beforeGenContent uses
     * this to choose between the camera-firmware and device-firmware keys.
     */
    private Integer mChannel;                          // IPC通道号
    private String mTimezone;                          // 时区
    /**
     * A plain counter rather than a nullable value: zero means no sync happened and suppresses the
     * TimeSync entry, and clearLogNotSave does not reset it.
     */
    private int mSyncTime;                             // 同步时间次数
    /**
     * Like the other Boolean fields, null means never set, so the entry is left out instead of
     * being logged as 0.
     */
    private Boolean mAudioEnabled;                     // 音频开关

    /** 移动侦测开关 */
    private Boolean mMotionEnabled;

    /** 移动侦测推送开关 */
    private Boolean mMotionPushEnabled;

    /** 移动侦测灵敏度 */
    private String mMotionSensitivity;

    /** 人形侦测灵敏度 */
    private String mHumanoidSensitivity;

    /** 移动侦测录像开关 */
    private Boolean mMotionRecordEnabled;

    /** 定时录像开关 */
    private Boolean mTimeRecordEnabled;
    /** 定时录像计划表 */
    private Boolean mTimeRecordScheduleOperated;

    /** 提示音开关 */
    private Boolean mPromptEnabled;
    /** 提示音语言 */
    private String mPromptLanguage;

    /** 画面风格 */
    private String mImageStyle;
    /** 图像采集 */
    private String mImageAcquisition;
    /** 日夜模式 */
    private String mMode;

    private String mConvenientSetting;                 // 便捷设置
    private Boolean mTFCardFormatted;                  // TF卡格式化
    private Boolean mWifiChanged;                      // 更改WiFi
    private Boolean mPIRScheduleChanged;               // PIR录像计划表修改
    private Integer mPIRRecordDuration;                // PIR录像时长修改
    private Integer mPIRRecordDelayTime;               // PIR录像延迟时长修改

    private Boolean mFirmwareUpgraded;                 // 固件更新

    private Boolean mDSTEnabled;                       // 夏令时
    private String mDSTCountry;                        // 夏令时-国家
    private String mDateFormat;                        // 日期格式
    private String mDefinition;                        // 视频清晰度
    private String mDeviceMoudle;                      // 多镜头设置
    private Integer mDeviceReset;                      // 恢复出厂设置
    /**
     * Maps each warn-tone type ID to the last tone ID chosen for it; created lazily on the first
     * setWarnTome call.
     */
    private Map<String, Integer> mWarnToneMap;         // 设备提示音
    /**
     * Counts every setWarnTome call, including repeats for the same type, so it can exceed the
     * number of map entries.
     */
    private int mWarnToneSwitchCount;                  // 提示音切换次数

    /** 设置ID */
    @Override
    public void id(String id) {
        mId = id;
    }

    /** 设置IPC通道号 */
    @Override
    public void channel(int channel) {
        mChannel = channel;
    }

    /** 释放全部不应存储在内存, 但可保存至日志文件的日志 */
    @Override
    public void clearLogNotSave() {
        // Only the values listed here are reset; identity, firmware, time-sync count, the
        // convenient setting, and the TF-card format, Wi-Fi change, firmware upgrade and
        // time-record schedule flags keep their values across a clear.
        mTimezone = null;
        mAudioEnabled = null;
        mMotionEnabled = null;
        mMotionPushEnabled = null;
        mMotionSensitivity = null;
        mHumanoidSensitivity = null;
        mMotionRecordEnabled = null;
        mTimeRecordEnabled = null;
        mPromptEnabled = null;
        mPromptLanguage = null;
        mImageStyle = null;
        mImageAcquisition = null;
        mMode = null;
        mPIRScheduleChanged = null;
        mPIRRecordDuration = null;
        mPIRRecordDelayTime = null;
        mDSTEnabled = null;
        mDSTCountry = null;
        mDateFormat = null;
        mDefinition = null;
        mDeviceMoudle = null;
        mDeviceReset = null;
        mWarnToneMap = null;
        // Reset together with the map so a later report does not combine an old count with new
        // entries.
        mWarnToneSwitchCount = 0;
    }

    /** 设置固件版本 */
    @Override
    public void firmwareVersion(String version) {
        mFWVersion = version;
    }

    /** 设置时区 */
    @Override
    public void timezone(String timezone) {
        mTimezone = timezone;
    }

    /** 同步时间 */
    @Override
    public void syncTime() {
        // Each call adds one, so three syncs log TimeSync=3.
        mSyncTime++;
    }

    /** 设置声音开关 */
    @Override
    public void enableAudio(boolean on) {
        mAudioEnabled = on;
    }

    /** 设置移动侦测开关 */
    @Override
    public void enableMotion(boolean on) {
        mMotionEnabled = on;
    }

    /**
     * 设置移动侦测推送开关
     */
    @Override
    public void enableMotionPush(boolean on) {
        mMotionPushEnabled = on;
    }

    /** 设置移动侦测灵敏度 */
    @Override
    public void setMotionSensitivity(String sensitivity) {
        mMotionSensitivity = sensitivity;
    }

    /** 设置人形侦测灵敏度 */
    @Override
    public void setHumanoidSensitivity(String sensitivity) {
        mHumanoidSensitivity = sensitivity;
    }

    /** 设置移动侦测录像开关 */
    @Override
    public void enableMotionRecord(boolean on) {
        mMotionRecordEnabled = on;
    }

    /** 设置定时录像开关 */
    @Override
    public void enableTimeRecord(boolean on) {
        mTimeRecordEnabled = on;
    }

    /** 操作定时录像计划表 */
    @Override
    public void operateTimeRecordSchedule() {
        // Only ever set to true; the field stays null until this runs, and beforeGenContent then
        // logs 1 under the TFCardSchedule key.
        mTimeRecordScheduleOperated = true;
    }

    /** 设置提示音开关 */
    @Override
    public void enablePromptSound(boolean on) {
        mPromptEnabled = on;
    }

    /** 设置提示音语言 */
    @Override
    public void setPromptLanguage(String language) {
        mPromptLanguage = language;
    }

    /** 画面风格 */
    @Override
    public void imageStyle(String style) {
        mImageStyle = style;
    }

    /** 图像采集 */
    @Override
    public void imageAcquisition(String min) {
        mImageAcquisition = min;
    }

    /** 日夜模式 */
    @Override
    public void mode(String mode) {
        mMode = mode;
    }

    /** 便捷设置 */
    @Override
    public void setConvenientSetting(String data) {
        mConvenientSetting = data;
    }

    /** 格式化TF卡 */
    @Override
    public void formatTFCard() {
        // A one-shot marker: once set, it is logged as TFCardFormat=1 on every report, because
        // clearLogNotSave leaves it alone.
        mTFCardFormatted = true;
    }

    /** 更改WiFi */
    @Override
    public void changeWifi() {
        mWifiChanged = true;
    }

    /** 修改PIR计划表 */
    @Override
    public void modifyPIRSchedule() {
        mPIRScheduleChanged = true;
    }

    /** PIR录像时长 */
    @Override
    public void setPIRRecordDuration(int duration) {
        mPIRRecordDuration = duration;
    }

    /** PIR录像延迟时间 */
    @Override
    public void setPIRRecordDelayTime(int delayTime) {
        mPIRRecordDelayTime = delayTime;
    }

    /** 固件更新 */
    @Override
    public void upgradeFirmware() {
        mFirmwareUpgraded = true;
    }

    @Override
    public void enableDayLightTime(boolean dayLightTime) {
        // Stored boxed, so enableDayLightTime(false) is logged as DayLightTime=0 rather than
        // omitted.
        this.mDSTEnabled = dayLightTime;
    }

    @Override
    public void setDayLightTimeCountry(String daylightTimeCountry) {
        this.mDSTCountry = daylightTimeCountry;
    }

    @Override
    public void setDateFormat(String dateFormat) {
        this.mDateFormat = dateFormat;
    }

    @Override
    public void setVideoDefinition(String definition) {
        this.mDefinition = definition;
    }

    @Override
    public void setDeviceModule(String modeID) {
        // beforeGenContent writes this value under the Model key.
        this.mDeviceMoudle = modeID;
    }

    @Override
    public void setDeviceReset(int reset) {
        // Logged as the raw integer passed; once set, any value including 0 is written.
        this.mDeviceReset = reset;
    }

    @Override
    public void setWarnTome(String warnToneTypeID, int warnToneID) {
        if (mWarnToneMap == null) {
            // Lazy creation keeps the field null while no tone has been chosen, and
            // beforeGenContent relies on that to skip the WarnTone entry.
            mWarnToneMap = new HashMap<>();
        }
        // A second call with the same type ID replaces the stored tone ID, so only the latest
        // choice per type is reported.
        mWarnToneMap.put(warnToneTypeID, warnToneID);
        mWarnToneSwitchCount++;
    }

    /** 取出最近创建的日志对象 */
    public static SettingLogger restoreFromMemory() {
        // Returns null if no SettingLogger has been constructed yet, so callers must check before
        // use.
        return sLogger;
    }

    @Override
    protected boolean verifySelf() {
        // Always reports the content as valid, whichever fields are set.
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // The device ID is put unconditionally, even when id has never been called and mId is
        // null.
        put(LOG_KEY_DEVICE_ID, mId);
        // Example: after channel(0) with version V, the entries are CameraChannel=0 and
        // DeviceCameraFirmware=V; if channel was never called or was given -1, V goes under
        // DeviceFirmware instead.
        if (mChannel != null && mChannel >= 0) {
            put(LOG_KEY_CAMERA_CHANNEL, mChannel);
            put(LOG_KEY_DEVICE_CAMERA_FIRMWARE, mFWVersion);
        } else {
            put(LOG_KEY_DEVICE_FIRMWARE, mFWVersion);
        }
        if (mTimezone != null) {
            put(LOG_KEY_TIME_ZONE, mTimezone);
        }
        if (mSyncTime > 0) {
            put(LOG_KEY_TIME_SYNC, mSyncTime);
        }
        if (mAudioEnabled != null) {
            // Booleans are mapped to 1 or 0, so enableAudio(false) still produces AudioEnable=0,
            // while an untouched switch produces no entry.
            put(LOG_KEY_AUDIO_ENABLE, mAudioEnabled ? 1 : 0);
        }
        if (mMotionEnabled != null) {
            put(LOG_KEY_MOTION_ENABLE, mMotionEnabled ? 1 : 0);
        }
        if (mMotionPushEnabled != null) {
            put(LOG_KEY_MOTION_PUSH_ENABLE, mMotionPushEnabled ? 1 : 0);
        }
        if (mMotionSensitivity != null) {
            put(LOG_KEY_MOTION_SENSITIVITY, mMotionSensitivity);
        }
        if (mHumanoidSensitivity != null) {
            put(LOG_KEY_HUMANOID_SENSITIVITY, mHumanoidSensitivity);
        }
        if (mMotionRecordEnabled != null) {
            put(LOG_KEY_MOTION_RECORD_ENABLE, mMotionRecordEnabled ? 1 : 0);
        }
        if (mTimeRecordEnabled != null) {
            put(LOG_KEY_TIME_RECORD_ENABLE, mTimeRecordEnabled ? 1 : 0);
        }
        if (mTimeRecordScheduleOperated != null) {
            // The flag carries no value of its own, so its presence alone yields a constant 1.
            put(LOG_KEY_TFCARD_SCHEDULE, 1);
        }
        if (mPromptEnabled != null) {
            put(LOG_KEY_PROMPT_ENABLE, mPromptEnabled ? 1 : 0);
        }
        if (mPromptLanguage != null) {
            put(LOG_KEY_PROMPT_LANGUAGE, mPromptLanguage);
        }
        if (mImageStyle != null) {
            put(LOG_KEY_IMAGE_STYLE, mImageStyle);
        }
        if (mImageAcquisition != null) {
            put(LOG_KEY_IMAGE_ACQUISITION, mImageAcquisition);
        }
        if (mMode != null) {
            put(LOG_KEY_MODE, mMode);
        }
        if (mConvenientSetting != null) {
            put(LOG_KEY_CONVENIENT, mConvenientSetting);
        }
        if (mTFCardFormatted != null) {
            put(LOG_KEY_TFCARD_FORMAT, 1);
        }
        if (mWifiChanged != null) {
            put(LOG_KEY_CHANGE_WIFI, 1);
        }
        if (mPIRScheduleChanged != null) {
            put(LOG_KEY_PIR_SCHEDULE, 1);
        }
        if (mPIRRecordDuration != null) {
            put(LOG_KEY_PIR_RECORD_DUR, mPIRRecordDuration);
        }
        if (mPIRRecordDelayTime != null) {
            put(LOG_KEY_PIR_RECORD_DELAY, mPIRRecordDelayTime);
        }
        if (mFirmwareUpgraded != null) {
            put(LOG_KEY_FIRMWARE_UPDATE, 1);
        }
        if (mDSTEnabled != null) {
            put(LOG_KEY_DAY_LIGHT_TIME, mDSTEnabled ? 1 : 0);
        }
        if (mDSTCountry != null) {
            put(LOG_KEY_DAY_LIGHT_TIME_COUNTRY, mDSTCountry);
        }
        if (mDateFormat != null) {
            put(LOG_KEY_DATE_FORMAT, mDateFormat);
        }
        if (mDefinition != null) {
            put(LOG_KEY_VIDEO_DEFINITION, mDefinition);
        }
        if (mDeviceMoudle != null) {
            put(LOG_KEY_DEVICE_MODEL, mDeviceMoudle);
        }
        if (mDeviceReset != null) {
            put(LOG_KEY_DEVICE_RESET, mDeviceReset);
        }
        if (mWarnToneMap != null && !mWarnToneMap.isEmpty()) {
            // 记录提示音切换次数
            Map<String, Integer> warnTone = new HashMap<>(mWarnToneMap);
            // Example: setWarnTome("a",1) then setWarnTome("a",2) gives a JSON object holding a=2
            // and swCnt=2; a type ID literally named swCnt would be overwritten by the count in
            // this copy.
            warnTone.put("swCnt", mWarnToneSwitchCount);
            // The map is stored as its JSON text rather than as a nested object, and the copy
            // keeps swCnt out of mWarnToneMap across repeated generations.
            put(LOG_KEY_DEVICE_WARNTONE, new JSONObject(warnTone).toString());
        }
    }

    @Override
    public boolean isUploaded() {
        // Always false; this class never reports itself as uploaded, whatever fields it holds.
        return false;
    }

    @Override
    public String getSource() {
        // Every entry from this class is tagged with the DeviceSettings module key.
        return LOG_MODULE_DEVICE_SETTINGS;
    }

}
