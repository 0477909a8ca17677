/*
 * Holds a preset's list position, back-end value and name as three independent fields; both ints
 * read 0 until set, so an unset value cannot be told from a real preset value of 0.
 */
package com.dalvafen.http.pojo.device;

public class DevicePresetInfo {
    /**
     * 预置点位置
     */
    private int presetPosition;
    /**
     * 后台返回的预置点值，用于调用接口
     */
    private int presetValue;
    /**
     * 预置点名称
     */
    private String presetName;


    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

}
