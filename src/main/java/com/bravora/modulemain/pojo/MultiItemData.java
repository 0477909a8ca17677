/*
 * Holds one option of a multi-choice control: an int value, a title, and four int image ids for
 * its selected, unselected, display and landscape display images. Every id defaults to 0 when not
 * set, so callers must set the ones they use.
 */
package com.bravora.modulemain.pojo;

public class MultiItemData {

    private int value;
    private String title;
    private int selectedImgResId;
    private int unselectedImgResId;
    private int displayImgResId;
    private int displayLandImgResId;

    /**
     * value is any int, and nothing ties it to the title or the image ids.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedImgResId() {
        return selectedImgResId;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        this.selectedImgResId = selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return unselectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        this.unselectedImgResId = unselectedImgResId;
    }

    public int getDisplayImgResId() {
        return displayImgResId;
    }

    public void setDisplayImgResId(int displayImgResId) {
        this.displayImgResId = displayImgResId;
    }

    public int getDisplayLandImgResId() {
        return displayLandImgResId;
    }

    public void setDisplayLandImgResId(int displayLandImgResId) {
        this.displayLandImgResId = displayLandImgResId;
    }
}
