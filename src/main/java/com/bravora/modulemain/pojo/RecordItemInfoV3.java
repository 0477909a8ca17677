/*
 * Wraps one recording event for a list that mixes cloud and TF-card recordings, and adds
 * selection, check, local path, download and grouping state around it. The constructor stores a
 * cloud event and any other event in separate fields. The type, time and duration getters choose
 * which field to read from mRecordType alone. Callers therefore have to set a record type that
 * matches the event they passed in before reading those values.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.io.Serializable;

/**
 * Java serialization also writes whichever event field is set, so it succeeds only if that event
 * object is serializable.
 */
public class RecordItemInfoV3 implements Serializable {

    /**
     * 普通录像条目
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * emtpy状态（无历史录像）
     */
    public static final int TYPE_EMPTY = 1;

    /**
     * 云上录像
     */
    public static final int TYPE_CLOUD = 0;

    /**
     * TF卡录像
     */
    public static final int TYPE_TF = 1;

    /**
     * 录像实体
     */
    private CloudEventProperty mCloudEvent;
    /**
     * Set only when the constructor receives an event that is not a CloudEventProperty. For a
     * non-null event, exactly one of this field and mCloudEvent is non-null.
     */
    private EventProperty mEvent;

    /**
     * 录像类型
     * {@link #TYPE_CLOUD} {@link #TYPE_TF}
     */
    private int mRecordType;

    /**
     * 录像勾选状态
     */
    private boolean mChecked;

    /**
     * 录像选中状态
     */
    private boolean mSelected;

    /**
     * item类型，默认普通录像
     */
    private int mItemType;

    /**
     * 录像的本地路径
     */
    private String mLocalPath;

    /**
     * 是否已下载，默认未下载
     */
    private boolean isDownloaded = false;

    /**
     * 下载索引
     */
    private int downloadIndex;

    /**
     * 下载进度，正在下载状态时有效
     */
    private int downloadProcess;

    /**
     * 下载速度，正在下载状态时有效
     */
    private long downloadSpeed;

    /**
     * 下载结果，下载完毕状态是有效
     */
    private int downloadResult;

    /**
     * 所在的分组的索引
     */
    private int recordGroupIndex;

    /**
     * 所在分组的位置索引
     */
    private int recordPositionIndex;

    /**
     * A null event fails the instanceof test and leaves both event fields null.
     */
    public RecordItemInfoV3(EventProperty event) {
        if (event instanceof CloudEventProperty) {
            mCloudEvent = (CloudEventProperty) event;
        } else {
            mEvent = event;
        }
        mItemType = TYPE_NORMAL;
    }

    /**
     * Always reads the cloud event regardless of mRecordType, so it needs an item built from a
     * CloudEventProperty.
     */
    public String getThumbnail() {
        return mCloudEvent.getThumbnail();
    }

    /**
     * mRecordType defaults to 0, which is TYPE_CLOUD. An item built from a TF event therefore
     * reads the null mCloudEvent until setRecordType(TYPE_TF) is called. For example, a new item
     * built from a plain EventProperty needs that call before getStartTime.
     */
    public int getType() {
        return mRecordType == TYPE_TF ? mEvent.getType() : mCloudEvent.getType();
    }

    public int getStartTime() {
        return mRecordType == TYPE_TF ? mEvent.getStartTime() : mCloudEvent.getStartTime();
    }

    public int getEndTime() {
        return mRecordType == TYPE_TF ? mEvent.getEndTime() : mCloudEvent.getEndTime();
    }

    public int getDuration() {
        return mRecordType == TYPE_TF ? mEvent.getDuration() : mCloudEvent.getDuration();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public void setRecordType(int recordType) {
        this.mRecordType = recordType;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public int getRecordGroupIndex() {
        return recordGroupIndex;
    }

    public void setRecordGroupIndex(int recordGroupIndex) {
        this.recordGroupIndex = recordGroupIndex;
    }

    public int getRecordPositionIndex() {
        return recordPositionIndex;
    }

    public void setRecordPositionIndex(int recordPositionIndex) {
        this.recordPositionIndex = recordPositionIndex;
    }
}
