/*
 * Holds one row of a calibration hint list: the hint text, and whether the row is shown, which
 * defaults to false.
 */
package com.bravora.modulemain.pojo;

public class PresetUsageItemInfo {
    /**
     * 校准云台列表的item是否需要显示
     */
    private boolean isVisible;

    /**
     * 校准云台列表的提示
     */
    private String itemText;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
