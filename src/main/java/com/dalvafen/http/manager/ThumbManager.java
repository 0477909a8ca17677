/*
 * Keeps an in-memory index of thumbnail file paths, grouped by a string key and then by an integer
 * channel, and deletes files that lose a replacement. A thumb that is newer replaces the older
 * one, and the losing file is removed from disk. syncThumb rebuilds the index from the thumbnail
 * cache directory by parsing each file name. Files flagged in their name, and ThumbInfo objects
 * marked as panorama preloads, skip the index and go to the device controller of OpenAPIManager.
 * TotalThumbInfo maps a key to a DeviceThumbInfo, which maps a channel to a ThumbInfo holding only
 * a path and a time.
 */
package com.dalvafen.http.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbManager {

    private static final String TAG = "ThumbManager";

    /**
     * Shared instance created by instance(); stays null until instance() is first called.
     */
    private static ThumbManager mThumbManager;

    private TotalThumbInfo mTotalThumbInfo;

    /**
     * Each instance owns its own index, so objects built here do not share state with the shared
     * instance.
     */
    public ThumbManager() {
        mTotalThumbInfo = new TotalThumbInfo();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ThumbManager instance() {
        if (null == mThumbManager) {
            mThumbManager = new ThumbManager();
        }
        return mThumbManager;
    }

    /**
     * Never creates the instance, so it returns null if instance() has not been called yet.
     */
    public static ThumbManager getInstance() {
        return mThumbManager;
    }

    public void syncThumb() {
        File dir = new File(FileUtil.getCacheThumbDir());
        if (!dir.exists()) {
            return;
        }

        File files[] = dir.listFiles();
        if (null == files || files.length == 0) {
            return;
        }

        List<ThumbInfo> needUpdateList = new ArrayList<>();

        for (File file : files) {

            // Empty files are deleted and never indexed.
            if (file.length() <= 0l) {
                file.delete();
                continue;
            }

            // file name format: time_channel_key[_panoramaPreload].ext
            String fileNames[] = file.getName().split("_");
            // Example: "100_2_abc.jpg" splits into "100", "2" and "abc.jpg", giving time 100,
            // channel 2 and key "abc". The extension stays on the last segment and is stripped
            // below.
            if (fileNames == null || fileNames.length < 3) {
                continue;
            }

            int channel = -1;
            long time = -1l;
            // If either parse fails, the value keeps its -1 default, and the range check below
            // rejects the file.
            try {
                channel = Integer.parseInt(fileNames[1]);
                time = Long.parseLong(fileNames[0]);
            } catch (NumberFormatException e) {
            }
            // Only channels 0 to 35 inclusive and strictly positive times are accepted; other
            // files stay on disk untouched.
            if (channel < 0 || channel > 35 || time <= 0l) {
                continue;
            }

            String name = fileNames[2];
            // The cut happens at the first dot, so "abc.d.jpg" gives key "abc". With a fourth
            // segment present, the third segment normally has no dot.
            int index = name.indexOf('.');
            if (index != -1) {
                name = name.substring(0, index);
            }

            boolean isSpecial = false;
            // The fourth segment counts as the flag only if, without its extension, it parses to
            // exactly 1. Non-numeric text counts as unflagged, and segments after the fourth are
            // ignored.
            if (fileNames.length >= 4) {
                String isPanoramaPreload = fileNames[3];
                index = isPanoramaPreload.indexOf('.');
                if (index != -1) {
                    isPanoramaPreload = isPanoramaPreload.substring(0, index);
                }

                try {
                    isSpecial = Integer.parseInt(isPanoramaPreload) == 1;
                } catch (NumberFormatException e) {
                    isSpecial = false;
                }
            }

            // Flagged files are neither indexed nor deleted here; they are collected for one batch
            // update.
            if (isSpecial) {
                ThumbInfo thumbInfo = new ThumbInfo();
                thumbInfo.setKey(name);
                thumbInfo.setChannel(channel);
                thumbInfo.setPath(file.getAbsolutePath());
                thumbInfo.setTime(time);
                thumbInfo.setPanoramaPreload(true);
                needUpdateList.add(thumbInfo);
            } else {
                // The returned path is whichever file lost. Example: if channel 2 of "abc" holds
                // time 200, a file with time 100 returns its own path and is deleted. A file with
                // time 300 returns the old path, so the old file is deleted and the new one is
                // kept.
                String deletePath = mTotalThumbInfo.putThumb(name, channel, file.getAbsolutePath(), time);
                if (!TextUtils.isEmpty(deletePath)) {
                    if (!deletePath.equals(file.getAbsolutePath())) {
                        file = new File(deletePath);
                    }
                    Log.d(TAG, "syncThumb: delete " + file.getAbsolutePath());
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Sends the whole batch with its count in one call; the result and any error are ignored.
        if (needUpdateList.size() > 0) {
            ThumbListInfo thumbListInfo = new ThumbListInfo();
            thumbListInfo.setList(needUpdateList);
            thumbListInfo.setCount(needUpdateList.size());
            OpenAPIManager.getInstance().getDeviceController()
                    .updateThumbs(thumbListInfo, ThumbInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {

                        }
                    });
        }
    }

    /**
     * Also deletes the file through FileUtil; returns false when nothing is indexed for the pair.
     */
    public boolean deleteThumb(String key, int channel) {
        return mTotalThumbInfo.deleteThumb(key, channel);
    }

    public ThumbInfo getThumb(String key, int channel) {
        return getThumb(key, channel, null);
    }

    /**
     * Without a callback, returns the locally indexed entry synchronously, or null if none. With a
     * callback, it asks the device controller and returns null at once. The callback later gets
     * the first panorama-preload entry, or null when there is no list or no such entry.
     */
    public ThumbInfo getThumb(String key, int channel, OnThumbCallback callback) {

        if (null == callback) {
            return mTotalThumbInfo.getThumb(key, channel);
        } else {
            OpenAPIManager.getInstance().getDeviceController().getThumb(key, channel, ThumbListInfo.class, new JAResultListener<Integer, ThumbListInfo>() {
                @Override
                public void onResultBack(Integer id, ThumbListInfo thumbListInfo, IOException exception) {
                    ThumbInfo targetThumbInfo = null;
                    if (null != thumbListInfo && null != thumbListInfo.getList()) {
                        for (ThumbInfo thumbInfo : thumbListInfo.getList()) {
                            if (thumbInfo.isPanoramaPreload()) {
                                targetThumbInfo = thumbInfo;
                                break;
                            }
                        }
                    }

                    callback.onThumb(targetThumbInfo);
                }
            });

            return null;
        }
    }

    /**
     * Panorama preloads go to the device controller with their source size and are not indexed
     * locally. Every other thumb is indexed through the three-argument overload.
     */
    public void putThumb(ThumbInfo thumbInfo) {

        if (thumbInfo.isPanoramaPreload()) {
            OpenAPIManager.getInstance().getDeviceController().updateThumb(
                    thumbInfo.getKey(),
                    thumbInfo.getChannel(),
                    thumbInfo.getPath(),
                    thumbInfo.getTime(),
                    true,
                    thumbInfo.getSourceWidth(),
                    thumbInfo.getSourceHeight(),
                    null,
                    null);
        } else {
            putThumb(thumbInfo.getKey(), thumbInfo.getChannel(), thumbInfo.getPath());
        }
    }

    public void putThumb(String key, int channel, String path) {
        // Time 0 always wins the replacement rule in DeviceThumbInfo.putThumb, so the latest put
        // replaces any earlier entry. The previous file is deleted if it still exists.
        String deletePath = mTotalThumbInfo.putThumb(key, channel, path, 0l);
        if (!TextUtils.isEmpty(deletePath)) {
            Log.d(TAG, "putThumb: delete " + deletePath);
            File file = new File(deletePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Per-key map from channel to ThumbInfo. The stored ThumbInfo objects carry only a path and a
     * time; their key and channel are not set.
     */
    private static class DeviceThumbInfo {
        private final SparseArray<ThumbInfo> thumbMap;

        public DeviceThumbInfo() {
            thumbMap = new SparseArray<>();
        }

        public ThumbInfo getThumb(int channel) {
            return thumbMap.get(channel);
        }

        /**
         * Returns the path of the thumb that became obsolete and should be deleted, or null.
         */
        public String putThumb(int channel, String path, long time) {
            // A null or empty path leaves the index unchanged and deletes nothing.
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            ThumbInfo info = thumbMap.get(channel);
            if (null == info) {
                info = new ThumbInfo();
                info.setPath(path);
                info.setTime(time);
                thumbMap.put(channel, info);
            } else {
                String deletePath;
                // The new path wins if either time is 0 or the new time is strictly greater. Equal
                // non-zero times keep the existing entry, so for 200 against 200 the new path is
                // returned for deletion.
                if (time == 0l || info.getTime() == 0l || time > info.getTime()) {
                    deletePath = info.getPath();
                    info.setPath(path);
                    info.setTime(time);
                } else {
                    deletePath = path;
                }

                return deletePath;
            }

            // Reached only when the channel was empty before, so there is nothing to delete.
            return null;
        }

        public boolean deleteThumb(int channel) {
            ThumbInfo info = thumbMap.get(channel);
            if (null != info) {
                FileUtil.deleteFile(info.getPath());
                thumbMap.remove(channel);
            }
            return null != info;
        }

        public int getThumbSize() {
            return thumbMap.size();
        }
    }

    /**
     * Top-level index from key to DeviceThumbInfo; putThumb creates the per-key container on
     * demand.
     */
    private static class TotalThumbInfo {

        private Map<String, DeviceThumbInfo> deviceMap;

        public TotalThumbInfo() {
            deviceMap = new HashMap<>();
        }

        public ThumbInfo getThumb(String key, int channel) {
            ThumbInfo thumbInfo = null;
            DeviceThumbInfo deviceThumbInfo = deviceMap.get(key);
            if (null != deviceThumbInfo) {
                thumbInfo = deviceThumbInfo.getThumb(channel);
            }
            return thumbInfo;
        }

        public String putThumb(String key, int channel, String path, long time) {
            DeviceThumbInfo deviceThumbInfo = deviceMap.get(key);
            if (null == deviceThumbInfo) {
                deviceThumbInfo = new DeviceThumbInfo();
                deviceMap.put(key, deviceThumbInfo);
            }

            return deviceThumbInfo.putThumb(channel, path, time);
        }

        public boolean deleteThumb(String key, int channel) {
            boolean delete = false;
            DeviceThumbInfo deviceThumbInfo = deviceMap.get(key);
            if (null != deviceThumbInfo) {
                delete = deviceThumbInfo.deleteThumb(channel);
                // Drops the key once its last channel is deleted, so no empty containers remain in
                // the map.
                if (delete && deviceThumbInfo.getThumbSize() == 0) {
                    deviceMap.remove(key);
                }
            }
            return delete;
        }
    }

    /**
     * Receives the result of the asynchronous getThumb, which may be null.
     */
    public interface OnThumbCallback {

        void onThumb(ThumbInfo thumbInfo);
    }
}
