/*
 * Maintains the user's camera groups fetched from the server, building each group from cameras
 * that DeviceListManager has already loaded. A refresh requests the group list asynchronously and
 * waits in the callback until DeviceListManager stops refreshing. mergeGroupList then diffs the
 * response against mMap, creating, updating, deleting and reordering wrappers in mWriteList, and
 * finally copies that list into mReadList under a lock. mIsRefreshing stops overlapping refreshes,
 * and mIsClear makes the callback drop a response that arrives after clear. getDefault returns
 * null until initialize has run.
 */
package com.dalvafen.modulelist.manager;

import android.text.TextUtils;

import com.app.jagles.realDevice.GroupDevice;
import com.app.jagles.realDevice.JADevProperty;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.pojo.wrapper.GroupWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.ListConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GroupListManager {
    private static final String TAG = "GroupManagerV21";
    /**
     * 单例工具类
     */
    private static volatile GroupListManager sManager;
    /**
     * Set by clear and reset when a refresh starts. While it is set, the response callback ends
     * the refresh without touching any list.
     */
    private volatile boolean mIsClear = false;
    /**
     * 被读取列表数据
     */
    private List<DeviceWrapper> mReadList = new ArrayList<>();
    /**
     * 被写入列表数据
     */
    private List<DeviceWrapper> mWriteList = new ArrayList<>();
    /**
     * 本次请求得到的数据缓存
     */
    private ConcurrentHashMap<String, DeviceWrapper> mMap = new ConcurrentHashMap<>();
    /**
     * 刷新列表数据比较器，按索引顺序排序
     */
    private Comparator<DeviceWrapper> mComparator = new Comparator<DeviceWrapper>() {
        @Override
        public int compare(DeviceWrapper lGroup, DeviceWrapper rGroup) {
            return Integer.compare(lGroup.getIndex(), rGroup.getIndex());
        }
    };
    /**
     * 是否正在刷新
     */
    private volatile boolean mIsRefreshing = false;
    private boolean mHasRefreshGroupFromCache = false;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create one instance
     * and every later call returns that same instance.
     */
    public static GroupListManager initialize() {
        if (sManager == null) {
            synchronized (GroupListManager.class) {
                if (sManager == null) {
                    sManager = new GroupListManager();
                }
            }
        }
        return sManager;
    }

    public static GroupListManager getDefault() {
        return sManager;
    }

    private GroupListManager() {

    }

    /**
     * The flag is raised before the lists are emptied, so a group-list response still in flight is
     * discarded instead of repopulating them.
     */
    public void clear() {
        mIsClear = true;
        mReadList.clear();
        mWriteList.clear();
        mMap.clear();
    }

    public DeviceWrapper findGroup(String guid) {
        return mMap.get(guid);
    }

    public void delete(DeviceWrapper groupDevice, final OnListChangedListener listener) {
        DeviceGroupInfo info = groupDevice.getGroupInfo();
        long group_id = info.getGroup_id();
        deleteGroup(group_id, listener);
    }

    /**
     * A null listener sends the delete request with no result callback. Result code 1, or -2 with
     * server error 3310, is reported as 0; anything else is reported as -1.
     */
    private void deleteGroup(long group_id, final OnListChangedListener listener) {
        JAResultListener<Integer, BaseInfo> jaResultListener = null;
        if (listener != null) {
            jaResultListener = new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                    if (resultCode == 1 || (resultCode == -2 && baseInfo != null && baseInfo.getError() == 3310)) {
                        listener.onCommandResult(0);
                    } else {
                        listener.onCommandResult(-1);
                    }
                }
            };
        }
        String token = UserCache.getInstance().getAccessToken();
        OpenAPIManager.getInstance().getDeviceController().deleteGroup(token, "" + group_id, BaseInfo.class, jaResultListener);
    }

    public boolean isListEmpty() {
        // Locks the same list that mergeGroupList locks while swapping contents, so a reader never
        // sees it half-filled.
        synchronized (mReadList) {
            return mReadList.isEmpty();
        }
    }

    public List<DeviceWrapper> getList() {
        synchronized (mReadList) {
            return new ArrayList<>(mReadList);
        }
    }

    /**
     * A call made while a refresh is running returns at once without notifying the listener. The
     * response handler clears the flag when it ends.
     */
    public void refresh(final OnListChangedListener listener) {
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        mIsClear = false;
        getGroupList(false, listener);
    }

    private void getGroupList(final boolean isCache, final OnListChangedListener listener) {
        String token = UserCache.getInstance().getAccessToken();
        OpenAPIManager.getInstance().getDeviceController().getGroupList(token, true,isCache, DeviceGroupListInfo.class, new JAResultListener<Integer, DeviceGroupListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceGroupListInfo groupListInfo, IOException exp) {
                if (mIsClear) {
                    mIsRefreshing = false;
                    return;
                }
                if (resultCode == 1) {
                    // 等待设备列表刷新完成
                    while (DeviceListManager.getDefault().isRefreshing()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignore) {
                            ignore.printStackTrace();
                        }
                    }

                    List<DeviceGroupInfo> serverGroupList = groupListInfo == null ? null : groupListInfo.getList();
                    if (serverGroupList == null) {
                        serverGroupList = new ArrayList<>();
                    }
                    // Reversing sets the final order: for a server list G1, G2, G3 the indices
                    // become G3=0, G2=1, G1=2, and sorting by index keeps that order.
                    Collections.reverse(serverGroupList);
                    mergeGroupList(serverGroupList, isCache, listener);
                } else if (!isCache) {
                    listener.onCommandResult(-1);
                    mIsRefreshing = false;
                }
            }
        });
    }

    /**
     * 对比和修改列表数据
     *
     * @param serverGroupList 服务器得到的本次列表数据
     */
    private void mergeGroupList(List<DeviceGroupInfo> serverGroupList, boolean isCache,
                                final OnListChangedListener listener) {
        // Starts as a copy of every known group; each guid present in the response is removed, so
        // whatever remains after the loop is a group the server no longer returns.
        HashMap<String, DeviceWrapper> newMap = new HashMap<>(mMap);
        for (int i = 0; i < serverGroupList.size(); i++) {
            DeviceGroupInfo deviceGroupInfo = serverGroupList.get(i);
            String guid = "" + deviceGroupInfo.getGroup_id();
            // 本次的缓存中移除此设备
            newMap.remove(guid);
            DeviceWrapper wrapper = mMap.get(guid);
            // A group with zero cameras gets a delete request with no callback and is dropped from
            // the response and from local state. The i-- keeps the entry that shifts into slot i
            // from being skipped, so later groups receive indices counted after the removal.
            if (deviceGroupInfo.getCamera_count() == 0) {
                deleteGroup(deviceGroupInfo.getGroup_id(), null);
                serverGroupList.remove(i);
                i--;
                if (wrapper != null) {
                    mWriteList.remove(wrapper);
                    mMap.remove(guid);
                }
            } else {
                if (wrapper == null) {
                    wrapper = createGroupWrapper(deviceGroupInfo);
                    // A new group whose cameras cannot all be resolved aborts the whole merge with
                    // code -2; mReadList keeps its previous contents.
                    if (wrapper == null) {
                        listener.onCommandResult(-2);
                        mIsRefreshing = false;
                        return;
                    }
                    mMap.put(guid, wrapper);
                    mWriteList.add(wrapper);
                } else {
                    updateGroupWrapper(wrapper, deviceGroupInfo);
                }
                wrapper.setIndex(i);
            }
        }
        // Removes the groups left in newMap from mMap and from the write list.
        if (!newMap.isEmpty()) {
            Set<String> deleteKeys = newMap.keySet();
            DeviceWrapper removeDevice;
            for (String deleteKey : deleteKeys) {
                removeDevice = mMap.remove(deleteKey);
                mWriteList.remove(removeDevice);
            }
        }
        // Recomputes the view type of every group and clears the removing flag, which undoes any
        // marks set by markDeleteWrapper.
        for (int i = 0; i < mWriteList.size(); i++) {
            DeviceWrapper groupWrapper = mWriteList.get(i);
            updateDeviceType(groupWrapper);
            groupWrapper.setRemoving(false);
        }
        // 对比之后排序
        Collections.sort(mWriteList, mComparator);
        // 写入的列表给到读取列表
        synchronized (mReadList) {
            mReadList.clear();
            mReadList.addAll(mWriteList);
        }
        // A cached result is reported only when it produced at least one group; a network result
        // is always reported, even when empty.
        if (isCache) {
            if (!mReadList.isEmpty()) {
                listener.onRefreshCompleted(0, isCache);
            }
        } else {
            listener.onRefreshCompleted(0, isCache);
        }
        mIsRefreshing = false;
    }

    /**
     * 组设备
     */
    private DeviceWrapper createGroupWrapper(DeviceGroupInfo deviceGroupInfo) {
        MonitorDeviceBuilder deviceBuilder = new MonitorDeviceBuilder();
        List<CameraInfo> cameraList = deviceGroupInfo.getCameralist();
        for (int i = 0; i < cameraList.size(); i++) {
            CameraInfo camera = cameraList.get(i);
            MonitorCamera monitorCamera = getGroupCamera(camera.getEseeid(), camera.getChannel());
            if (monitorCamera == null) {
                return null;
            } else {
                deviceBuilder.add(monitorCamera);
            }
        }
        JADevProperty property = new JADevProperty();
        property.eseeId = "" + deviceGroupInfo.getGroup_id();
        property.setExtra(deviceGroupInfo);
        deviceBuilder.setProperty(property);
        return new GroupWrapper(new GroupDevice(deviceBuilder));
    }

    /**
     * Resolves every camera before changing anything. If one is missing, it returns and leaves the
     * group's current cameras and info as they were, so a group is never left partly rebuilt.
     */
    private void updateGroupWrapper(DeviceWrapper groupWrapper, DeviceGroupInfo deviceGroupInfo) {
        MonitorDevice groupDevice = groupWrapper.getDevice();
        List<CameraInfo> cameraList = deviceGroupInfo.getCameralist();
        List<MonitorCamera> newCameras = new ArrayList<>();
        for (int i = 0; i < cameraList.size(); i++) {
            CameraInfo camera = cameraList.get(i);
            MonitorCamera monitorCamera = getGroupCamera(camera.getEseeid(), camera.getChannel());
            if (monitorCamera == null) {
                return;
            } else {
                newCameras.add(monitorCamera);
            }
        }
        groupDevice.removeAllCameras();
        for (MonitorCamera monitorCamera : newCameras) {
            groupDevice.addCamera(monitorCamera);
        }
        groupDevice.getProperty().setExtra(deviceGroupInfo);
    }

    /**
     * Looks up the owning device by eseeid, then takes its camera at the given channel; a missing
     * device yields null.
     */
    private MonitorCamera getGroupCamera(String eseeid, int channel) {
        DeviceWrapper device = DeviceListManager.getDefault().findDevice(eseeid);
        return device == null ? null : device.getDevice().getCamera(channel);
    }

    /**
     * One channel gives type 0. Four channels give type 8 for a gateway when ODM_GW_USE_AS_NVR is
     * off, or for a touch NVR when ODM_NVR_USE_AS_GW is on. Every other case is bucketed by count,
     * for example 6 gives 2, 10 gives 7, 13 gives 6, and 0 gives 1.
     */
    private void updateDeviceType(BaseDevWrapper wrapper) {
        int deviceType;
        int cameraCount = wrapper.getChannelCount();
        if (cameraCount == 1) {
            deviceType = 0;
        } else {
            if (wrapper instanceof DeviceWrapper && ((DeviceWrapper) wrapper).isGateway()) {
                if (!ListConstants.ODM_GW_USE_AS_NVR && cameraCount == 4) {
                    deviceType = 8;
                } else {
                    deviceType = -1;
                }
            } else if (wrapper instanceof DeviceWrapper && ((DeviceWrapper) wrapper).isTouchNVR() && ListConstants.ODM_NVR_USE_AS_GW) {
                if (cameraCount == 4) {
                    deviceType = 8;
                } else {
                    deviceType = -1;
                }
            } else {
                deviceType = -1;
            }
        }

        if (deviceType == -1) {
            if (cameraCount <= 1) {
                deviceType = 1;
            } else if (cameraCount <= 4) {
                deviceType = 1;
            } else if (cameraCount <= 6) {
                deviceType = 2;
            } else if (cameraCount <= 8) {
                deviceType = 3;
            } else if (cameraCount <= 9) {
                deviceType = 4;
            } else if (cameraCount <= 12) {
                deviceType = 7;
            } else {
                deviceType = 6;
            }
        }
        wrapper.setViewType(deviceType);
    }

    /**
     * Flags a group as removing when any of its cameras has a parent device whose wrapper UID
     * equals deviceUID. The scan of a group stops at the first camera with no parent device. The
     * next merge clears every flag.
     */
    public void markDeleteWrapper(String deviceUID) {
        if (TextUtils.isEmpty(deviceUID)) {
            return;
        }

        for (DeviceWrapper deviceWrapper : mReadList) {
            for (int index = 0; index < deviceWrapper.getChannelCount(); index++) {
                MonitorDevice monitorDevice = deviceWrapper.getDevice().getCamera(index).getParentDevice();
                if (monitorDevice == null) {
                    break;
                }

                String curDeviceUID = ((DeviceWrapper) monitorDevice.getExtra()).getUID();
                if (deviceUID.equals(curDeviceUID)) {
                    deviceWrapper.setRemoving(true);
                    break;
                }
            }
        }
    }
}
