/*
 * Holds a thumbnail list with a separate count that is not checked against the list size. getThumb
 * answers per-channel lookups; for lists of more than one entry, it fills a map keyed by channel
 * on first use and reuses it on later calls.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbListInfo extends BaseInfo {
    private List<ThumbInfo> list;//缩图列表
    private int count;
    private Map<Integer, ThumbInfo> thumpMap;

    public List<ThumbInfo> getList() {
        return list;
    }

    public void setList(List<ThumbInfo> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ThumbInfo getThumb(String device_username, int channel) {
        if (list != null && list.size() > 0) {
            if (list.size() > 1) {
                // 按通道建立缓存，跳过全景预加载图
                if (thumpMap == null) {
                    // Built once from the list as it is at the first call; a later setList does
                    // not clear it. When two non-preload entries share a channel, the later one
                    // wins: for [ch0, ch1, ch1'], a lookup of channel 1 returns ch1'.
                    thumpMap = new HashMap<>();
                    for (ThumbInfo info : list) {
                        if (!info.isPanoramaPreload()) {
                            thumpMap.put(info.getChannel(), info);
                        }
                    }
                }
                return thumpMap.get(channel);
            } else {
                // A one-entry list bypasses the map; an empty or null list, or an entry on another
                // channel or marked panorama preload, gives null.
                ThumbInfo info = list.get(0);
                if (info.getChannel() == channel && !info.isPanoramaPreload()) {
                    return info;
                }
            }
        }
        return null;
    }
}
