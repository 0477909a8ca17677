/*
 * Declares the settings events a collector records: the device id, toggles for audio, motion,
 * push, prompt sound and recording, time sync, timezone and daylight time, Wi-Fi and channel
 * changes, firmware version and upgrade, image and mode choices, schedule edits, TF card
 * formatting, sensitivities, PIR timings, warning tones, date format, prompt language, device
 * reset, and clearLogNotSave.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface SettingLogCollector extends IStsLogCollector {

    void id(String id);

    void enableAudio(boolean audio);

    void enableMotionPush(boolean push);

    void enablePromptSound(boolean sound);

    void enableTimeRecord(boolean record);

    void enableMotionRecord(boolean record);

    void enableMotion(boolean motion);

    void syncTime();

    void timezone(String timezone);

    void enableDayLightTime(boolean enable);

    void changeWifi();

    void channel(int channel);

    void firmwareVersion(String version);

    void upgradeFirmware();

    void imageStyle(String style);

    void imageAcquisition(String imageAcquisition);

    void mode(String control);

    void modifyPIRSchedule();

    void operateTimeRecordSchedule();

    void formatTFCard();

    void setConvenientSetting(String tag);

    void setVideoDefinition(String video);

    void setDeviceModule(String moduleName);

    void setMotionSensitivity(String motionSen);

    void setHumanoidSensitivity(String motionSen);

    void setPIRRecordDelayTime(int time);

    void setPIRRecordDuration(int time);

    void setWarnTome(String warnTome, int tomeKey);

    void setDateFormat(String dateFormat);

    void setPromptLanguage(String language);

    void setDeviceReset(int erase);

    void setDayLightTimeCountry(String locale);

    void clearLogNotSave();
}
