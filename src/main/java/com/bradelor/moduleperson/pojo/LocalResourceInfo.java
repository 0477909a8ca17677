/*
 * Describes one local file shown in a list: its path, whether it is an image, a video duration, a
 * timestamp, and flags for select mode, checked and broken. It is Serializable, and its accessors
 * carry no logic.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

public class LocalResourceInfo implements Serializable {

    /**
     * 是否处于可选择状态
     */
    private boolean isEditMode;

    private String filePath;

    /**
     * The checked state is independent of select mode; nothing here clears it when select mode is
     * turned off.
     */
    private boolean isChecked;

    private boolean isImage;

    /**
     * Nothing here ties this value to the isImage flag, so an image entry can still hold a
     * duration.
     */
    private long videoDuration;

    private boolean isBroken;

    private long timeMillis;

    /**
     * The field is isEditMode, but the accessors call it selectMode, so bean-style tools see the
     * property as selectMode.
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

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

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
