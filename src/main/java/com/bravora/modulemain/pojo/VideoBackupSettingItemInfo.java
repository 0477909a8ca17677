/*
 * Describes one row of a video backup settings list. itemType picks how the row is drawn from the
 * TYPE_ constants, the strings supply title, content, edit text, description and hint, and boolean
 * flags switch the arrow, checkbox, red marker, padding, animation, content text and progress bar
 * on or off. Every member is a plain getter or setter with no checks, so any int can be stored as
 * itemType, valueProgress or channel. isNextIcon starts true and every other flag starts false.
 */
package com.bravora.modulemain.pojo;

/**
 *关于视频备份设置配置项目的实体对象信息
 */
public class VideoBackupSettingItemInfo {
    /**
     * Row kinds held in itemType, numbered consecutively from 0 to 5; nothing in this class
     * rejects other values.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ONLY_CONTENT = 2;
    public static final int TYPE_CHECKBOX = 3;
    public static final int TYPE_ALERT_CONTENT = 4;
    public static final int TYPE_PROGRESS_BAR = 5;
    /*类型：0，提示信息,1，编辑栏，2，只有内容，3，checkbox，4，弹窗内容形式,5，进度条展示样式*/
    private int itemType;

    /*是否应该展示下一页的箭头*/
    private boolean isNextIcon = true;

    /*是否展示checkbox*/
    private boolean isCheckBoxEnable;

    /*是否展示红色*/
    private boolean isRedIcon;

    /*单选表的状态，默认是未选中的*/
    private boolean unCheckStatus;

    /*标题*/
    private String title;
    /*内容*/
    private String content;
    /*编辑内容*/
    private String editContent;
    /*描述*/
    private String description;
    /*提示信息*/
    private String hintContent;
    /*展示的是弹窗详情页以及分段录像截取进程内容时候，判断是否需要*/
    private boolean showContentTv;
    /*是否需要上下填充*/
    private boolean enablePadding;
    /*是否允许执行动画*/
    private boolean enableAnimation;

    /*进度条进度*/
    private int valueProgress;
    /*是否显示进度条*/
    private boolean isShowProgressBar;
    /*通道*/
    private int channel;
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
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
     * Reads a field that defaults to true, so rows show the next-page arrow unless
     * setNextIcon(false) is called.
     */
    public boolean isNextIcon() {
        return isNextIcon;
    }

    public void setNextIcon(boolean nextIcon) {
        isNextIcon = nextIcon;
    }

    /**
     * Stays false until set, whatever itemType holds, so a TYPE_CHECKBOX row does not turn this on
     * by itself.
     */
    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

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

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    /**
     * Stored as given, with no clamping to any range.
     */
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
     * Channel number for the row; it is 0 until set.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
