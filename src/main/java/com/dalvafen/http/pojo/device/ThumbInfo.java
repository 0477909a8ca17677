/*
 * Channel thumbnail record: which device and channel it belongs to, where the image file lies on
 * the phone, when it was taken, whether it is a panorama preload image, and the size of its
 * source. Each field has a plain getter and setter.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 设备通道缩略图
 */
public class ThumbInfo extends BaseInfo {
    /**
     * Device key that, with channel, tells which video a thumbnail belongs to.
     */
    private String key;     // 设备标识
    private int channel;    // 通道
    private String path;    // 本地文件路径
    /**
     * Capture time as a long; zero when never set.
     */
    private long time;      // 截图时间
    /**
     * Marks an image loaded in advance for panorama display, as opposed to an ordinary snapshot.
     */
    private boolean panoramaPreload; // 是否为全景预加载图
    /**
     * Width and height of the source image; both are zero until set.
     */
    private int sourceWidth;
    private int sourceHeight;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPanoramaPreload() {
        return panoramaPreload;
    }

    public void setPanoramaPreload(boolean panoramaPreload) {
        this.panoramaPreload = panoramaPreload;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }
}
