/*
 * Describes the display state of one function control, identified by an int key. It holds image,
 * text and text-colour resources, each with an optional pressed variant, plus flags for size,
 * switching, enabling, touch, hidden text and touch listening. Most setters return this so
 * configuration can be chained after the constructor. The getCurrent methods choose the pressed or
 * normal variant from the pressed flag, which setPressed and togglePressed change.
 */
package com.bravora.modulemain.pojo;

public class FunctionViewInfo {

    /**
     * setSize accepts any int; 0, which is SIZE_NORMAL, is the default.
     */
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_SMALL = 1;

    private int key;
    private int imageResId;
    private int contentResId;
    private int pressedImageResId;
    private int pressedContentResId;
    private int contentColorResId;
    private int pressedContentColorResId;
    private String contentStr, pressedContentStr;
    private int size = 0;
    private boolean sswitch = false;
    private boolean pressed = false;
    private boolean enabled = true;
    private boolean touchEnable = true;
    private boolean hideContent = false;
    /**
     * Defaults to -1; this class does not interpret it and simply returns it from getMaxLines.
     */
    private int mMaxLines = -1;
    private boolean mListenTouch;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    /**
     * Equality and hash depend only on key, so two infos with the same key but different resources
     * count as one in sets and list lookups. key has no setter, so both stay stable while an
     * instance is stored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FunctionViewInfo && key == ((FunctionViewInfo) obj).getKey();
    }

    @Override
    public int hashCode() {
        return key;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;
    }

    /**
     * 0 means no pressed variant was set. For example, with imageResId 5 and pressedImageResId 0,
     * this returns 5 even when pressed; with pressedImageResId 7, it returns 7 when pressed. The
     * content and colour getters follow the same rule.
     */
    public int getCurrentImageResId() {
        if (pressedImageResId == 0) {
            return imageResId;
        } else {
            return pressed ? pressedImageResId : imageResId;
        }
    }

    public FunctionViewInfo setContentResId(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public FunctionViewInfo setPressedContentResId(int pressedContentResId) {
        this.pressedContentResId = pressedContentResId;
        return this;
    }

    public int getCurrentContentResId() {
        if (pressedContentResId == 0) {
            return contentResId;
        } else {
            return pressed ? pressedContentResId : contentResId;
        }
    }

    public FunctionViewInfo setContentColorResId(int contentColorResId) {
        this.contentColorResId = contentColorResId;
        return this;
    }

    public FunctionViewInfo setPressedContentColorResId(int pressedContentColorResId) {
        this.pressedContentColorResId = pressedContentColorResId;
        return this;
    }

    public int getCurrentContentColorResId() {
        if (pressedContentColorResId == 0) {
            return contentColorResId;
        } else {
            return pressed ? pressedContentColorResId : contentColorResId;
        }
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public boolean isPressed() {
        return pressed;
    }

    public FunctionViewInfo setPressed(boolean pressed) {
        this.pressed = pressed;
        return this;
    }

    /**
     * Flips the flag but returns void, unlike setPressed.
     */
    public void togglePressed() {
        pressed = !pressed;
    }

    /**
     * Checks only the pressed image and colour ids, so an item with just a pressed text resource
     * or pressed string reports false.
     */
    public boolean isSupportPressed() {
        return pressedImageResId != 0 || pressedContentColorResId != 0;
    }

    public boolean isSswitch() {
        return sswitch;
    }

    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns void, unlike most setters here, so it cannot join a setter chain; the same holds for
     * setTouchEnable and both string setters.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }


    public boolean isHideContent() {
        return hideContent;
    }

    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setPressedContentStr(String pressedContentStr) {
        this.pressedContentStr = pressedContentStr;
    }

    /**
     * Uses null rather than 0 as the no-variant marker, because the text is a String.
     */
    public String getCurrentContentStr() {
        if (pressedContentStr == null) {
            return contentStr;
        } else {
            return pressed ? pressedContentStr : contentStr;
        }
    }

    public boolean isListenTouch() {
        return mListenTouch;
    }

    public FunctionViewInfo setListenTouch(boolean listenTouch) {
        mListenTouch = listenTouch;
        return this;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public FunctionViewInfo setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        return this;
    }
}
