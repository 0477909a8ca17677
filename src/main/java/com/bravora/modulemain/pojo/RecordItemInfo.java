/*
 * Describes one recording entry in a playback list, covering both cloud and TF-card recordings. It
 * stores UTC and local-zone times, duration, thumbnail, local path, playlist name, a token,
 * download progress, and list bookkeeping such as the cache, group and position indices. Every
 * value is set by callers and read back unchanged, and nothing is derived from other fields.
 * Duration and the two pairs of times are therefore consistent only if whoever fills them in keeps
 * them so.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.Serializable;

/**
 * Java serialization of this object also writes mToken, so it succeeds only if that field is null
 * or holds a serializable StsChannelInfo.
 */
public class RecordItemInfo implements Serializable {
    /**
     * 录像的显示缩略图地址
     */
    private String mThumbnail;
    /**
     * 开始时间，一般是UTC时间
     */
    private long mStartTime;
    /**
     * 结束时间，一般是UTC时间
     */
    private long mEndTime;

    /**
     * 当前时区开始时间
     */
    private long mTimezoneStartTime;
    /**
     * 当前时区的结束时间
     */
    private long mTtimezoneEndTime;
    /**
     * 时长
     */
    private long mDuration;

    /**
     * 录像类型
     */
    private int mType;

    /**
     * 录像选中状态
     */
    private boolean mSelected;
    /**
     * 录像勾选状态
     */
    private boolean mChecked;

    /**
     * selected初始状态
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
     * item类型
     */
    private int mItemType = 0;

    /**
     * 录像本地路径
     */
    private String mLocalPath;

    /**
     * m3u8 时间戳 m3u8Name
     */
    private String m3u8name;

    /**
     * 缓存的位置索引
     */
    private int mIndex = -1;

    /**
     * 录像类型
     * {@link #TYPE_CLOUD} {@link #TYPE_TF}
     */
    private int mRecordType;

    /**
     * 对应录像的token
     */
    private StsChannelInfo mToken;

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
     * Leaves mItemType at 0, which is TYPE_NORMAL.
     */
    public RecordItemInfo() {}

    /**
     * Used for placeholder rows such as TYPE_EMPTY. Only the item type is set, and every other
     * field keeps its default.
     */
    public RecordItemInfo(int type) {
        mItemType = type;
    }

    /**
     * Returns -1 until setIndex runs.
     */
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * mItemType uses TYPE_NORMAL and TYPE_EMPTY, while mRecordType uses TYPE_CLOUD and TYPE_TF.
     * Both pairs are 0 and 1, so a value only makes sense together with the field it came from.
     */
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int type) {
        mItemType = type;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * Not computed from the start and end times. For example, setting start 1000 and end 4000
     * leaves duration at 0 until setDuration is called.
     */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Selected and checked are two separate flags, and setting one never changes the other.
     */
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
        mChecked = checked;
    }

    public long getTimezoneStartTime() {
        return mTimezoneStartTime;
    }

    public void setTimezoneStartTime(long timezoneStartTime) {
        mTimezoneStartTime = timezoneStartTime;
    }

    public long getTimezoneEndTime() {
        return mTtimezoneEndTime;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the value
     * reach the field rather than the parameter itself.
     */
    public void setTimezoneEndTime(long mTtimezoneEndTime) {
        this.mTtimezoneEndTime = mTtimezoneEndTime;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public String getM3u8name() {
        return m3u8name;
    }

    public void setM3u8name(String m3u8name) {
        this.m3u8name = m3u8name;
    }

    /**
     * Defaults to 0, which equals TYPE_CLOUD, so an entry reads as cloud until it is set to
     * TYPE_TF.
     */
    public int getRecordType() {
        return mRecordType;
    }

    public void setRecordType(int recordType) {
        mRecordType = recordType;
    }

    public StsChannelInfo getToken() {
        return mToken;
    }

    public void setToken(StsChannelInfo token) {
        this.mToken = token;
    }

    /**
     * Defaults to false. The other download fields are not reset when this flag changes.
     */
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

    /**
     * Lists every field except mChecked. mToken is printed through its own toString.
     */
    @Override
    public String toString() {
        return "RecordItemInfo{" +
                "mThumbnail='" + mThumbnail + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mDuration=" + mDuration +
                ", mType=" + mType +
                ", mSelected=" + mSelected +
                ", mItemType=" + mItemType +
                ", mIndex=" + mIndex +
                ", mTimezoneStartTime=" + mTimezoneStartTime +
                ", mTtimezoneEndTime=" + mTtimezoneEndTime +
                ", mLocalPath='" + mLocalPath + '\'' +
                ", m3u8name='" + m3u8name + '\'' +
                ", mRecordType=" + mRecordType +
                ", mToken=" + mToken +
                ", isDownloaded=" + isDownloaded +
                ", downloadIndex=" + downloadIndex +
                ", downloadProcess=" + downloadProcess +
                ", downloadSpeed=" + downloadSpeed +
                ", downloadResult=" + downloadResult +
                ", recordGroupIndex=" + recordGroupIndex +
                ", recordPositionIndex=" + recordPositionIndex +
                '}';
    }
}
