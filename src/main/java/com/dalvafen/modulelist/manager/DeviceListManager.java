/*
 * Keeps the signed-in user's device wrappers in two views. One is an ordered list that each merge
 * replaces whole, read by getList and isListEmpty. The other is a map by device id, used by
 * findDevice. refresh fetches the server list asynchronously and, under the instance lock, hands
 * it to mergeDeviceList, which reuses, creates or releases wrappers and reports each change. clear
 * releases every device and bumps a generation counter that in-flight answers are checked against.
 * createDeviceWrapper builds either a OneNet device or a JA device from a server record, with one
 * camera per channel.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.text.TextUtils;

import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.app.jagles.realDevice.JADevice;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.onenet.moduleonenet.device.OneNetCamera;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevProperty;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>说明：设备列表管理</p>
 * The signed-in user's devices as the server lists them, each wrapped for the screens, found by
 * its id. A refresh merges the server's list into the one in memory: devices that stay keep
 * their device object (and its connection), new ones are added, gone ones removed, and the
 * listener hears of each change.
 */
public class DeviceListManager {
    private static final String TAG = "DeviceListManager";

    /**
     * 单例工具类
     */
    private static volatile DeviceListManager sManager;

    /**
     * 被读取列表数据
     */
    private volatile List<DeviceWrapper> mReadList = new ArrayList<>();
    /**
     * 本次请求得到的数据缓存
     */
    private final ConcurrentHashMap<String, DeviceWrapper> mMap = new ConcurrentHashMap<>();
    /**
     * 是否正在刷新
     */
    private volatile boolean mIsRefreshing = false;
    /**
     * Counts sign-outs, so that an answer asked for before one is dropped
     */
    private volatile int mGeneration = 0;

    /**
     * Makes the device list and the group list, whose groups are made of its devices.
     */
    public static DeviceListManager initialize(Context context) {
        if (sManager == null) {
            synchronized (DeviceListManager.class) {
                if (sManager == null) {
                    sManager = new DeviceListManager();
                    // The group list is set up once, inside the lock, together with the first
                    // instance of this manager.
                    GroupListManager.initialize();
                }
            }
        }
        return sManager;
    }

    /**
     * The list of the signed-in user; it is made on first use, so screens opened before the home
     * screen find an empty list rather than none.
     */
    public static DeviceListManager getDefault() {
        // initialize does not use its context argument, so passing null here only creates the
        // singleton.
        return sManager != null ? sManager : initialize(null);
    }

    private DeviceListManager() {
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public boolean isListEmpty() {
        return mReadList.isEmpty();
    }

    public List<DeviceWrapper> getList() {
        // Returns a copy, so callers can keep or change it without touching the list that a later
        // merge replaces.
        return new ArrayList<>(mReadList);
    }

    public DeviceWrapper findDevice(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // Reads the map, which the merge changes in place rather than replacing, so a lookup
        // during a merge sees the entries as they stand at that moment.
        return mMap.get(uid);
    }

    /**
     * 清除列表 (sign-out)
     */
    public synchronized void clear() {
        for (DeviceWrapper wrapper : mMap.values()) {
            // Each device's connection is released before the wrappers are dropped. Wrappers that
            // callers still hold keep their released devices.
            wrapper.getDevice().release();
        }
        mReadList = new ArrayList<>();
        mMap.clear();
        // Clearing the flag lets a new refresh start at once, even while the earlier request is
        // still outstanding.
        mIsRefreshing = false;
        // The new generation makes any refresh already in flight discard its answer, because its
        // callback compares this value with the one it captured.
        mGeneration++;
        if (GroupListManager.getDefault() != null) {
            GroupListManager.getDefault().clear();
        }
    }

    /**
     * Asks the server for the device list and merges it; the listener hears the changes and
     * then {@link OnListChangedListener#onRefreshCompleted}, or a negative command result.
     *
     * @return false when a refresh is already running
     */
    public boolean refresh(final OnListChangedListener listener) {
        // Only one request runs at a time. The flag is cleared by a merge, by a failed answer, or
        // by clear().
        if (mIsRefreshing) {
            return false;
        }
        mIsRefreshing = true;
        String token = UserCache.getInstance().getAccessToken();
        // Captured before the request, so the callback can tell whether clear() ran in the
        // meantime.
        final int generation = mGeneration;
        OpenAPIManager.getInstance().getDeviceController()
                .getDeviceListV3(token, null, 1, true, false, DeviceListInfo.class,
                        new JAResultListener<Integer, DeviceListInfo>() {
                            @Override
                            public void onResultBack(Integer status, DeviceListInfo listInfo, IOException e) {
                                // Locks the same object as clear() and mergeDeviceList, so an
                                // answer is never handled while a clear is under way.
                                synchronized (DeviceListManager.this) {
                                    // On a mismatch nothing changes and the listener hears
                                    // nothing. clear() has already reset mIsRefreshing.
                                    if (generation != mGeneration) {
                                        return;
                                    }
                                    // Status 1 and status 2 both count as success. A success with
                                    // no body or no list merges an empty list, which removes every
                                    // device held.
                                    if (status != null && (status == 1 || status == 2)) {
                                        List<DeviceInfo> list = listInfo == null ? null : listInfo.getList();
                                        mergeDeviceList(list == null ? new ArrayList<DeviceInfo>() : list, listener);
                                    } else {
                                        // Any other status, including null, ends the refresh and
                                        // reports -1, and the list in memory stays as it was.
                                        mIsRefreshing = false;
                                        if (listener != null) {
                                            listener.onCommandResult(-1);
                                        }
                                    }
                                }
                            }
                        });
        return true;
    }

    /**
     * 对比和修改列表数据
     */
    private synchronized void mergeDeviceList(List<DeviceInfo> serverList, OnListChangedListener listener) {
        // Starts as a copy of every current wrapper. Each id the server still lists is taken out
        // of it, so what remains at the end is the set of devices to remove.
        Map<String, DeviceWrapper> removed = new HashMap<>(mMap);
        List<DeviceWrapper> newList = new ArrayList<>(serverList.size());
        for (int i = 0; i < serverList.size(); i++) {
            DeviceInfo info = serverList.get(i);
            // Null records and records with no id are skipped and reported nowhere.
            if (info == null || TextUtils.isEmpty(info.getEseeid())) {
                continue;
            }
            String uid = info.getEseeid();
            DeviceWrapper wrapper = removed.remove(uid);
            if (wrapper == null) {
                // A record whose device cannot be built is skipped without any callback.
                wrapper = createDeviceWrapper(info, false);
                if (wrapper == null) {
                    continue;
                }
                mMap.put(uid, wrapper);
                if (listener != null) {
                    listener.onDeviceAdded(wrapper);
                }
            } else {
                // Taken before the new record is stored, so the comparison uses the count held
                // until now.
                int oldCount = wrapper.getChannelCount();
                // The device object is kept and only its server record is replaced, so an open
                // connection survives the refresh. The cameras are not rebuilt here.
                wrapper.getDevice().getProperty().setExtra(info);
                if (listener != null) {
                    listener.onDeviceInfoChanged(wrapper);
                    // onDeviceInfoChanged fires for every kept device, but a count change is
                    // reported only when the new count is positive. For example, 1 to 4 is
                    // reported and 4 to 0 is not.
                    if (oldCount != info.getChannel_count() && info.getChannel_count() > 0) {
                        listener.onCameraCountChanged(wrapper, oldCount, info.getChannel_count());
                    }
                }
            }
            // The index is the position in the server's list, and skipped records still take a
            // position, so indexes can have gaps. For example, if record 1 is skipped, the next
            // wrapper gets index 2.
            wrapper.setIndex(i);
            wrapper.setRemoving(false);
            newList.add(wrapper);
        }
        for (Map.Entry<String, DeviceWrapper> entry : removed.entrySet()) {
            mMap.remove(entry.getKey());
            // Each leftover device is dropped from the map and released before the listener hears
            // of its removal.
            entry.getValue().getDevice().release();
            if (listener != null) {
                listener.onDeviceRemoved(entry.getValue());
            }
        }
        // The new list is published in one assignment after all per-device callbacks, so readers
        // of mReadList see either the old list or the new one, whole.
        mReadList = newList;
        mIsRefreshing = false;
        if (listener != null) {
            listener.onRefreshCompleted(0, false);
        }
    }

    /**
     * A device made from a server record but kept off the list, for adding a device or checking
     * one (its connection, its options).
     */
    public DeviceWrapper createTemporaryDevice(DeviceInfo info) {
        if (info == null) {
            return null;
        }
        return createDeviceWrapper(info, true);
    }

    private DeviceWrapper createDeviceWrapper(DeviceInfo info, boolean temporary) {
        // A channel count of zero or less still gets one camera. For example, 0 becomes 1, and 4
        // stays 4.
        int count = Math.max(1, info.getChannel_count());
        MonitorDevice device;
        try {
            if (isOneNet(info)) {
                device = createOneNetDevice(info, count);
            } else {
                device = createJADevice(info, count);
            }
        } catch (RuntimeException e) {
            return null;
        }
        DeviceWrapper wrapper = new DeviceWrapper(device);
        wrapper.setTemporary(temporary);
        return wrapper;
    }

    private static boolean isOneNet(DeviceInfo info) {
        ThirdDeviceInfo third = info.getThirdDeviceInfo();
        // Only records whose third-party channel equals the OneNet type take the OneNet path. A
        // record with no third-party info becomes a JA device.
        return third != null && ThirdDeviceInfo.TYPE_ONENET.equals(third.getThirdChannel());
    }

    private MonitorDevice createJADevice(DeviceInfo info, int count) {
        JADevProperty property = new JADevProperty();
        property.eseeId = info.getEseeid();
        // tutk_id is used when it is not empty; otherwise the tutkid field is used.
        property.tutkId = !TextUtils.isEmpty(info.getTutk_id()) ? info.getTutk_id() : info.getTutkid();
        property.system = info.getSystem();
        property.port = parsePort(info.getPort());
        property.user = info.getDevice_user();
        property.password = info.getDevice_password();
        property.verify = info.getVerify();
        // The whole server record rides along on the property, and the merge later replaces it
        // through setExtra.
        property.setExtra(info);

        List<MonitorCamera> cameras = new ArrayList<>(count);
        // One camera is made for each channel from 0 to count - 1, each carrying its matching
        // camera record or null.
        for (int i = 0; i < count; i++) {
            CamProperty cameraProperty = new CamProperty();
            cameraProperty.channel = i;
            cameraProperty.setExtra(findCamera(info, i));
            cameras.add(new JACamera(cameraProperty));
        }
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
        builder.setProperty(property);
        builder.add(cameras);
        return new JADevice(builder);
    }

    private MonitorDevice createOneNetDevice(DeviceInfo info, int count) {
        OneNetDevProperty property = new OneNetDevProperty();
        property.eseeId = info.getEseeid();
        property.tutkId = !TextUtils.isEmpty(info.getTutk_id()) ? info.getTutk_id() : info.getTutkid();
        property.system = info.getSystem();
        property.port = parsePort(info.getPort());
        property.user = info.getDevice_user();
        property.password = info.getDevice_password();
        property.verify = info.getVerify();
        Map<String, String> third = new HashMap<>();
        ThirdDeviceInfo thirdInfo = info.getThirdDeviceInfo();
        // thirdInfo is not null here, because isOneNet already checked it before choosing this
        // path.
        third.put(OneNetDevProperty.KEY_ONENET_ID, thirdInfo.getThirdDeviceId());
        // The master key entry is added only when third-party params are present.
        if (thirdInfo.getThirdParam() != null) {
            third.put(OneNetDevProperty.KEY_MASTER_KEY, thirdInfo.getThirdParam().getProductKey());
        }
        property.thirdProperty = third;
        property.setExtra(info);

        List<MonitorCamera> cameras = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CamProperty cameraProperty = new CamProperty();
            cameraProperty.channel = i;
            cameraProperty.setExtra(findCamera(info, i));
            cameras.add(new OneNetCamera(cameraProperty));
        }
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
        builder.setProperty(property);
        builder.add(cameras);
        return new OneNetDevice(builder);
    }

    private static CameraInfo findCamera(DeviceInfo info, int channel) {
        if (info.getCameralist() == null) {
            return null;
        }
        for (CameraInfo camera : info.getCameralist()) {
            // The first camera with this channel wins, and null entries are skipped.
            if (camera != null && camera.getChannel() == channel) {
                return camera;
            }
        }
        return null;
    }

    private static int parsePort(String port) {
        // An empty or non-numeric port gives -1. Surrounding spaces are trimmed first, so " 80 "
        // gives 80.
        if (TextUtils.isEmpty(port)) {
            return -1;
        }
        try {
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
