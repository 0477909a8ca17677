/*
 * Describes one cached video entry: a Long _id, a cache path, start and end time strings, a
 * duration, a cache size, a cache state code, an m3u8 list count and a completeTs string. It
 * offers a full-argument constructor, an empty one and setters for every field, does not extend
 * BaseInfo, and the nested CacheState enum defines the int codes 0 to 2.
 */
package com.dalvafen.http.pojo.cloud.database;

public class CloudVideoInfo {
    /**
     * _id, cacheStat and m3u8ListCount are boxed and may be null; unboxing a null into an int
     * throws NullPointerException.
     */
    private Long _id;
    private String mediaCachePath;
    private String startTime;
    private String endTime;
    private int duration;
    private long cacheSize;
    private Integer cacheStat;
    private Integer m3u8ListCount;
    private String completeTs;


    public Integer getM3u8ListCount() {
        return m3u8ListCount;
    }

    public void setM3u8ListCount(Integer m3u8ListCount) {
        this.m3u8ListCount = m3u8ListCount;
    }

    public Integer getCacheStat() {
        return cacheStat;
    }

    public void setCacheStat(Integer cacheStat) {
        this.cacheStat = cacheStat;
    }

    public int getDuration() {
        return duration;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMediaCachePath() {
        return mediaCachePath;
    }

    public void setMediaCachePath(String mediaCachePath) {
        this.mediaCachePath = mediaCachePath;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCompleteTs() {
        return completeTs;
    }

    public void setCompleteTs(String completeTs) {
        this.completeTs = completeTs;
    }


    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Arguments are assigned in parameter order with no checks; duration and cacheSize are
     * primitives, so passing a null boxed value to them throws at the call.
     */
    public CloudVideoInfo(Long _id, String mediaCachePath, String startTime, String endTime, int duration, long cacheSize, Integer cacheStat, Integer m3u8ListCount, String completeTs) {
        this._id = _id;
        this.mediaCachePath = mediaCachePath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.cacheSize = cacheSize;
        this.cacheStat = cacheStat;
        this.m3u8ListCount = m3u8ListCount;
        this.completeTs = completeTs;
    }

    public CloudVideoInfo() {
    }

    /**
     * Each constant carries an explicit code given to its constructor rather than its ordinal, so
     * reordering the constants keeps the codes 0, 1 and 2 unchanged.
     */
    public enum CacheState {
        INAVALID(0), //无效状态
        AVAILABLE(1),//M3U8文件已缓存
        DONE(2);//M3U8对应的所有TS文件已缓存

        private int state;

        CacheState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
