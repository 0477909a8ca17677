package com.dalvafen.bussiness.device;

import android.util.SparseIntArray;

import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a connector keeps for one connect key: the parameters of the device, the connect status
 * of each channel index and the entries that receive its events.
 */
public class ConnectInfo {

    public IParamEntry mParamEntry;

    /**
     * Connect status per channel index.
     */
    public final SparseIntArray status = new SparseIntArray();

    private final List<DeviceEventDispatchEntry> mEventEntries = new CopyOnWriteArrayList<>();

    public void addEventEntry(DeviceEventDispatchEntry entry) {
        if (entry != null && !mEventEntries.contains(entry)) {
            mEventEntries.add(entry);
        }
    }

    public void removeEventEntry(DeviceEventDispatchEntry entry) {
        mEventEntries.remove(entry);
    }

    public List<DeviceEventDispatchEntry> getEventEntries() {
        return mEventEntries;
    }
}
