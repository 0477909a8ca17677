/*
 * Describes one cell of a preset list, which is either an add-preset button or a saved preset with
 * an image path, name, list position and an attached PTZPreset. itemType chooses between the two
 * cases and defaults to a preset cell. The preset index defaults to INVALID_PRESET_POSITION until
 * one is assigned.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.ptz.PTZPreset;

public class PresetItemInfo {
    /**
     * 条目类型（添加按钮或预置点）
     */
    private int itemType = TYPE_ITEM_PRESET;
    /**
     * The instance field initializers may use these constants even though they appear later,
     * because static fields are set before any instance is built.
     */
    public static final int TYPE_ADD_PRESET = 1;
    public static final int TYPE_ITEM_PRESET = 2;

    /**
     * 预置点图片路径
     */
    private String mImagePath;
    /**
     * 云台预置点索引
     */
    private int mPresetPosition = INVALID_PRESET_POSITION;
    public static final int INVALID_PRESET_POSITION = -1;

    /**
     * 在名称列表中的位置
     */
    private int mPosition;

    /**
     * 预置点名称
     */
    private String presetName;

    /**
     * 预置点数据
     */
    private PTZPreset mPreset;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public int getPresetPosition() {
        return mPresetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.mPresetPosition = presetPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    /**
     * Keeps the given reference as is. getPreset returns that same object, or null if nothing was
     * bound.
     */
    public void bindPreset(PTZPreset preset) {
        mPreset = preset;
    }

    public PTZPreset getPreset() {
        return mPreset;
    }

    @Override
    public String toString() {
        // Builds JSON-like text without escaping. A null path or name prints as the quoted word
        // null, and mPreset is inserted through its own toString without quotes.
        return "{" +
                "\"itemType\":" + itemType +
                ",\"mImagePath\":\"" + mImagePath + "\"" +
                ",\"mPresetPosition\":" + mPresetPosition +
                ",\"presetName\":\"" + presetName + "\"" +
                ",\"mPosition\":" + mPosition +
                ",\"mPreset\":" + mPreset +
                '}';
    }
}
