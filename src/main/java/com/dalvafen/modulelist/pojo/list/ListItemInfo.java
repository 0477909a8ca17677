/*
 * Base for rows in the device list. Each row carries an integer view type taken from the ITEM_
 * constants, a priority for sorting the device settings list, and a flag that marks a device as
 * being removed. Subclasses store their type in mViewType from their constructors, as ADInfo and
 * EntryInfo do with 10 and 9. The default thumbnail id is static, so it is shared across all rows.
 */
package com.dalvafen.modulelist.pojo.list;

import com.dalvafen.modulelist.R;

public class ListItemInfo {
    /**
     * View type codes run from 0 to 12 and are all distinct, so one int identifies a row kind.
     */
    public static final int ITEM_CARD = 0;
    public static final int ITEM_CARD_NVR_4 = 1;
    public static final int ITEM_CARD_NVR_6 = 2;
    public static final int ITEM_CARD_NVR_8 = 3;
    public static final int ITEM_CARD_NVR_9 = 4;
    public static final int ITEM_CARD_NVR_13 = 5;
    public static final int ITEM_CARD_NVR_16 = 6;
    public static final int ITEM_CARD_NVR_12 = 7;
    public static final int ITEM_CARD_GW = 8;
    public static final int ITEM_ADD = 9;
    public static final int ITEM_AD = 10;
    public static final int ITEM_CARD_BLANK_SPACE = 11;
    public static final int ITEM_CARD_TUYA = 12;

    /**
     * 列表类型
     */
    protected int mViewType;

    /**
     * 设备设置列表排序优先级
     */
    private int mSettingTopPriority = -1;

    /**
     * Static, so one value is shared by every instance and subclass. Calling setDefaultThumbId on
     * any row changes what getDefaultThumbId returns for all of them.
     */
    private static int mDefaultThumbId = R.mipmap.picture_split_screen_1;

    /**
     * 标记设备是否正在删除
     */
    protected boolean mRemoving;

    public ListItemInfo() {
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int type) {
        mViewType = type;
    }

    /**
     * Returns -1 until setSettingTopPriority has been called.
     */
    public int getSettingTopPriority() {
        return mSettingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.mSettingTopPriority = settingTopPriority;
    }

    public int getDefaultThumbId() {
        return mDefaultThumbId;
    }

    public void setDefaultThumbId(int mDefaultThumbId) {
        ListItemInfo.mDefaultThumbId = mDefaultThumbId;
    }


    public boolean isRemoving() {
        return mRemoving;
    }

    public void setRemoving(boolean removing) {
        mRemoving = removing;
    }

}
