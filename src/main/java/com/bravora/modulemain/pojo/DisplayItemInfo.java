/*
 * Holds one entry of a video display popup: four int icon values and an int mode parameter, each a
 * plain property without checks.
 */
package com.bravora.modulemain.pojo;

/**
 * @decscription : 视频显示拟态框实体对象
 */
public class DisplayItemInfo {

    private int iconPress;
    private int iconNormal;
    private int modeParameter;
    /**
     * Two ints declared on one line; like the other ints here, they read 0 until set.
     */
    private int iconDisplay, iconDisplayLand;

    public int getIconPress() {
        return iconPress;
    }

    public void setIconPress(int iconPress) {
        this.iconPress = iconPress;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public int getModeParameter() {
        return modeParameter;
    }

    public void setModeParameter(int modeParameter) {
        this.modeParameter = modeParameter;
    }

    public int getIconDisplay() {
        return iconDisplay;
    }

    public void setIconDisplay(int iconDisplay) {
        this.iconDisplay = iconDisplay;
    }

    public int getIconDisplayLand() {
        return iconDisplayLand;
    }

    public void setIconDisplayLand(int iconDisplayLand) {
        this.iconDisplayLand = iconDisplayLand;
    }
}
