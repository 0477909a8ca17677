/*
 * Row for a named preset tied to a device by the devicePresetKey string, with an int position and
 * an int value kept as separate fields. No logic links them; setters and the constructor store
 * each value as given.
 */
package com.dalvafen.http.pojo.device.database;

public class PresetInfo {
    private Long _id;
    private String devicePresetKey;
    /**
     * Nothing here checks its range or relates it to presetValue, and an unset value reads as 0.
     */
    private int presetPosition;
    private int presetValue;
    private String presetName;

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public String getDevicePresetKey() {
        return devicePresetKey;
    }

    public void setDevicePresetKey(String devicePresetKey) {
        this.devicePresetKey = devicePresetKey;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * presetPosition and presetValue are adjacent int parameters, so swapping them compiles
     * silently and stores each number in the other field.
     */
    public PresetInfo(Long _id, String devicePresetKey, int presetPosition,
            int presetValue, String presetName) {
        this._id = _id;
        this.devicePresetKey = devicePresetKey;
        this.presetPosition = presetPosition;
        this.presetValue = presetValue;
        this.presetName = presetName;
    }

    /**
     * Leaves _id and both strings null and both ints 0.
     */
    public PresetInfo() {
    }
}
