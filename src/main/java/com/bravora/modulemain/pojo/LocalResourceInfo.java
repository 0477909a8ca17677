/*
 * Describes one stored photo or video shown in a grouped list, along with its per-item selection
 * state. Entries that share a groupKey form one group, and groupTitle is that group's label. Only
 * String and primitive fields are held, so Java serialization of the whole object works without
 * extra setup.
 */
package com.bravora.modulemain.pojo;

import java.io.Serializable;

public class LocalResourceInfo implements Serializable {

    /*
     * 同组数据Key
     */
    private String groupKey;
    /**
     * 显示的分组标题
     */
    private String groupTitle;
    /**
     * 是否是选择模式
     */
    private boolean isEditMode;
    /**
     * 文件的存储路径
     */
    private String filePath;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * 时长
     */
    private long videoDuration;
    /**
     * 指向的文件是否损坏
     */
    private boolean isBroken;
    /**
     * 照片或视频创建的时间戳
     */
    private long timeMillis;
    /**
     * 是否为照片
     */
    private boolean isImage;

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Reads the isEditMode field, so the select-mode and edit-mode names refer to one flag, which
     * defaults to false.
     */
    public boolean isSelectMode() {
        return isEditMode;
    }

    public void setSelectMode(boolean selectMode) {
        isEditMode = selectMode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Checked state is separate from the mode flag, and setting one never changes the other.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Stored as given, with no unit applied here. It stays 0 for images unless a caller sets it.
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }
}
