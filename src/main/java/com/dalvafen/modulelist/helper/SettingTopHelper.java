/*
 * Keeps an in-memory copy of the user's pinned list and a key-to-priority map in one instance
 * shared across the process. getSettingTopList loads the list from the server and renumbers it.
 * settingTop and cancelSettingTop change the local list and map first and then send the same
 * change to the server, and both return early until a list has been loaded. Before a key is
 * pinned, existing priorities are renumbered 0 to n-1 in ascending order, so the new key gets n+1
 * and sorts after every existing entry.
 */
package com.dalvafen.modulelist.helper;

import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingTopHelper {

    /**
     * Returned by getSettingTopPriority for keys that are not pinned, or when no list is loaded.
     */
    public static final int INVALID_PRIORITY = -1;

    /**
     * Maps each pinned connect key to its current priority and is refilled on every renumbering.
     */
    private Map<String, Integer> settingTopPriorityMap = new HashMap<>();
    private DeviceSettingTopListInfo mDeviceSettingTopListInfo;

    private SettingTopHelper() {
    }

    public static SettingTopHelper getInstance() {
        return SettingTopHelper.Holder.INSTANCE;
    }

    /**
     * 创建这个置顶的优先级 添加到本地 置顶列表
     */
    public void settingTop(boolean isTmpUser, String userName ,String key) {
        if (mDeviceSettingTopListInfo == null){
            return;
        }
        List<DeviceSettingTopInfo> infoList = mDeviceSettingTopListInfo.getSettingTopInfoList();
        if (infoList == null) {
            return;
        }
        //重新排列优先级，并取得列表大小
        int lastPriority = resetSettingTopPriority(infoList);
        //创建这个置顶的优先级
        int priority = ++lastPriority;
        //更新本地列表数据
        DeviceSettingTopInfo info = new DeviceSettingTopInfo();
        // E.g. with three pinned entries renumbered 0, 1 and 2, resetSettingTopPriority returns 3
        // and the new key gets priority 4.
        info.setConnectKey(key);
        info.setSettingTopPriority(priority);
        // Pinning a key already in the list adds a second entry for it, and the map keeps only the
        // new priority.
        infoList.add(info);
        settingTopPriorityMap.put(key, priority);
        // The server is told the same priority after the local list and map are updated; for a
        // temporary user the user name sent is empty.
        OpenAPIManager.getInstance().getUserController().setSettingTop(isTmpUser, getUserName(isTmpUser,userName), key, priority);
    }

    /**
     * Sorts the list ascending by stored priority, rewrites each priority as its index, records it
     * in the map and returns the size, or 0 for null. E.g. priorities 5, 2 and 9 become 2→0, 5→1
     * and 9→2, and 3 is returned.
     */
    private int resetSettingTopPriority(List<DeviceSettingTopInfo> infoList) {
        if (infoList == null) {
            return 0;
        }
        // The map is not cleared here, so a key dropped from the list keeps its entry unless the
        // caller removes it, as cancelSettingTop and getSettingTopList do.
        sort(infoList, true);
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            DeviceSettingTopInfo info = infoList.get(i);
            info.setSettingTopPriority(i);
            settingTopPriorityMap.put(info.getConnectKey(), i);
        }
        return size;
    }

    private void sort(List<DeviceSettingTopInfo> infoList, final boolean isSmallEnd) {
        // The comparator subtracts priorities, so smaller values come first when isSmallEnd is
        // true and last when it is false.
        Collections.sort(infoList, new Comparator<DeviceSettingTopInfo>() {
            @Override
            public int compare(DeviceSettingTopInfo o1, DeviceSettingTopInfo o2) {
                if (isSmallEnd) {
                    return o1.getSettingTopPriority() - o2.getSettingTopPriority();
                } else {
                    return o2.getSettingTopPriority() - o1.getSettingTopPriority();
                }
            }
        });
    }

    /**
     * 获取用户置顶列表
     */
    public void getSettingTopList(boolean isTmpUser ,String userName) {
        OpenAPIManager.getInstance().getUserController().getSettingTopList(isTmpUser, getUserName(isTmpUser, userName), DeviceSettingTopListInfo.class, new JAResultListener<Integer, DeviceSettingTopListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceSettingTopListInfo deviceSettingTopListInfo, IOException exception) {
                // A null reply leaves the previous list and map in place.
                if (deviceSettingTopListInfo != null) {
                    mDeviceSettingTopListInfo = deviceSettingTopListInfo;
                    // The map is cleared before renumbering so keys from an earlier list do not
                    // survive the replacement.
                    settingTopPriorityMap.clear();
                    List<DeviceSettingTopInfo> infoList = mDeviceSettingTopListInfo.getSettingTopInfoList();
                    resetSettingTopPriority(infoList);
                }
            }
        });
    }

    /**
     * 取消置顶
     */
    public void cancelSettingTop(boolean isTmpUser ,String userName , String key) {
        if (mDeviceSettingTopListInfo == null){
            return;
        }
        // An empty key changes nothing and sends nothing to the server.
        if (!TextUtils.isEmpty(key)) {
            List<DeviceSettingTopInfo> infoList = mDeviceSettingTopListInfo.getSettingTopInfoList();
            if (infoList != null && infoList.size() > 0) {
                for (DeviceSettingTopInfo info : infoList) {
                    if (key.equals(info.getConnectKey())) {
                        // The loop stops right after removing the first match, so the for-each
                        // iterator is not advanced over the changed list.
                        infoList.remove(info);
                        break;
                    }
                }
            }
            settingTopPriorityMap.remove(key);
            // Renumbering closes the gap, e.g. removing priority 1 from 0, 1 and 2 leaves 0 and 1;
            // the server call follows even if the key was not in the list.
            resetSettingTopPriority(infoList);
            OpenAPIManager.getInstance().getUserController().cancelSettingTop(isTmpUser, getUserName(isTmpUser, userName), key);
        }
    }

    private boolean isSettingTop(String key) {
        // Both a loaded list and a map entry are required, so after clearData every key reads as
        // not pinned.
        return isHaveSettingTopList() && key != null && settingTopPriorityMap.get(key) != null;
    }

    private boolean isHaveSettingTopList() {
        return mDeviceSettingTopListInfo != null;
    }


    /**
     * 获取置顶优先级
     */
    public int getSettingTopPriority(String key) {
        if (!isSettingTop(key)) {
            return INVALID_PRIORITY;
        }
        // The map entry is known to be non-null here because isSettingTop checked it before
        // unboxing.
        int priority = settingTopPriorityMap.get(key);
        return priority;
    }

    /**
     * Empties the map and the loaded list and drops the list, so settingTop and cancelSettingTop
     * do nothing until getSettingTopList loads again.
     */
    public void clearData() {
        settingTopPriorityMap.clear();
        if (mDeviceSettingTopListInfo != null) {
            if (mDeviceSettingTopListInfo.getSettingTopInfoList() != null) {
                mDeviceSettingTopListInfo.getSettingTopInfoList().clear();
            }
            mDeviceSettingTopListInfo.setSettingTopInfoList(null);
            mDeviceSettingTopListInfo = null;
        }
    }


    private String getUserName(boolean isTmpUser ,String userName) {
        // Temporary users are always sent an empty user name.
        return isTmpUser ? "" : userName;
    }

    /**
     * The holder creates the instance on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class Holder {
        private static final SettingTopHelper INSTANCE = new SettingTopHelper();
    }
}
