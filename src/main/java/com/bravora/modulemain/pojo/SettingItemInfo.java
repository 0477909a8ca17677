/*
 * Carries the display options for one row of a settings list. itemType picks the row layout from
 * the TYPE_ constants, and the other fields supply text, icons, checkbox state, progress and
 * styling for that layout. Most fields are independent flags and values that are read back
 * unchanged, and nothing here enforces which fields a given item type uses. The next-page icon and
 * the divider start enabled, every other boolean starts false and every number starts at 0.
 */
package com.bravora.modulemain.pojo;

public class SettingItemInfo {

    /**
     * The twelve row types use the consecutive values 0 to 11, so a new type must take a value not
     * already listed here.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ONLY_CONTENT = 2;
    public static final int TYPE_CHECKBOX = 3;
    public static final int TYPE_ALERT_CONTENT = 4;
    public static final int TYPE_PROGRESS_BAR = 5;
    public static final int TYPE_TIPS_T1 = 6;
    public static final int TYPE_EDIT_T1 = 7;
    public static final int TYPE_GROUP_TITLE = 8;
    public static final int TYPE_PREFIX_CHECK = 9;
    public static final int TYPE_SMALL_PROGRESS_BAR = 10;
    public static final int TYPE_COPY_BTN = 11;

    /**
     * item类型
     */
    private int itemType;
    /**
     * 标题
     */
    private CharSequence title;
    /**
     * 内容
     */
    private CharSequence content;
    /**
     * 第二个标题
     */
    private CharSequence secondTitle;
    /**
     * 内容前面的图标描述
     */
    private String description;

    /**
     * 编辑框显示的默认文字
     */
    private String hintContent;
    /**
     * 是否显示下一页图标
     */
    private boolean isNextIcon = true;
    /**
     * 下一页图标res id
     */
    private int mNextIconResId = 0;
    /**
     * checkBox的状态
     */
    private boolean isCheckBoxEnable;

    /**
     * 是否显示红色图标
     */
    private boolean isRedIcon;

    /**
     * 是否显示√图标
     */
    private boolean isSuccessIcon;

    /**
     * 是否显示百分比进度条
     */
    private boolean isShowProgressBar;

    /**
     * 进度条的进度
     */
    private int valueProgress;

    /**
     * 当用作checkbox时是否显示content text
     */
    private boolean showContentTv;

    /**
     * 设置匹配云台的checkbox是否处于未选中状态
     */
    private boolean unCheckStatus;

    /**
     * 设置动画
     */
    private boolean enableAnimation;

    /**
     * 显示在第几个空间下面，用于显示选中状态用
     */
    private int channel;

    /**
     * 设置checkbox的唯一标识
     */
    private String key;

    /**
     * 是否可以展开折叠
     */
    private boolean isExpand;

    /**
     * 是否显示分割线，默认显示
     */
    private boolean enableDivider = true;

    /**
     * 标题左右内边距
     */
    private boolean enablePadding;

    /**
     * 内容文字的最大长度
     */
    private int contentMaxLength;

    /**
     * mPaddingStart, contentGravity, contentColor and contentTextSize all default to 0, so a
     * reader cannot tell an unset value from an explicit 0.
     */
    private int mPaddingStart;

    private int contentGravity;

    private int contentColor;

    private float contentTextSize;

    /**
     * Title, content and second title are CharSequence, so styled text can be stored as well as
     * plain strings. The getters return the same object that was set.
     */
    public CharSequence getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(CharSequence secondTitle) {
        this.secondTitle = secondTitle;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public boolean isEnableDivider() {
        return enableDivider;
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    /**
     * isNextIcon and mNextIconResId are kept separately. The resource id stays 0 until set, while
     * the flag still defaults to true.
     */
    public boolean isNextIcon() {
        return isNextIcon;
    }

    public void setNextIcon(boolean nextIcon) {
        isNextIcon = nextIcon;
    }

    public int getNextIconResId() {
        return mNextIconResId;
    }

    public void setNextIconResId(int nextIconResId) {
        this.mNextIconResId = nextIconResId;
    }

    /**
     * The checkbox state lives here, and unCheckStatus is a separate flag. Both can be true at
     * once, since neither setter clears the other.
     */
    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    /**
     * editContent is its own String, separate from content and hintContent, and setting one leaves
     * the others unchanged.
     */
    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    /**
     * Declared here between the accessors, and like the other object fields it defaults to null.
     */
    private String editContent;

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public boolean isRedIcon() {
        return isRedIcon;
    }

    public void setRedIcon(boolean redIcon) {
        isRedIcon = redIcon;
    }

    public boolean isSuccessIcon() {
        return isSuccessIcon;
    }

    public void setSuccessIcon(boolean successIcon) {
        isSuccessIcon = successIcon;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    /**
     * Stored without clamping, so a value such as 150 or -5 is kept as given.
     */
    public int getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(int valueProgress) {
        this.valueProgress = valueProgress;
    }

    public boolean isShowContentTv() {
        return showContentTv;
    }

    public void setShowContentTv(boolean showContentTv) {
        this.showContentTv = showContentTv;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    /**
     * channel can be any int and key any String, and neither is checked for range or uniqueness
     * here.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Defaults to 0, and this class applies no limit to content, so setContent accepts text longer
     * than this value.
     */
    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    /**
     * Only holds the flag, and toggling it does not change any other field.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getPaddingStart() {
        return mPaddingStart;
    }

    public void setPaddingStart(int paddingStart) {
        mPaddingStart = paddingStart;
    }
}
