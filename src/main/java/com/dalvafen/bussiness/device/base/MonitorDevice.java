/*
 * Holds one device's property, its ordered cameras, the event entry its connector dispatches to,
 * and the players attached to it, while subclasses define how each operation reaches the
 * connector. The constructor copies the builder's data, validates it with checkParam and then
 * calls initCamera. Both hooks therefore run before any subclass field initializer or constructor
 * body. Callbacks registered on the device land in the single DeviceEventDispatchEntry, which
 * release deactivates. Every access to the player map synchronizes on the map itself.
 */
package com.dalvafen.bussiness.device.base;

import android.util.SparseArray;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.common.DevProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A device (one connect key) with its cameras (channels). Each kind of device (P2P, OneNet, group,
 * demo...) says how it connects through its {@link Connector}, what players it creates and how
 * its operations reach its cameras.
 */
public abstract class MonitorDevice {

    /**
     * Taken from the builder as is; it is null if the builder never got one, which checkParam can
     * reject.
     */
    protected DevProperty mProperty;
    /**
     * A copy of the builder's list; a camera's position here is its index for getCamera.
     */
    protected List<MonitorCamera> mCameras;
    /**
     * One entry for the life of the device; it passes this device to each connect callback.
     */
    protected final DeviceEventDispatchEntry mEventEntry;
    protected CommonOption mOptions;

    /**
     * Maps a key (channel or view) to its player; guarded by synchronizing on the map.
     */
    private final SparseArray<Player> mPlayers = new SparseArray<>();
    private Object mExtra;

    public MonitorDevice(MonitorDeviceBuilder builder) {
        mProperty = builder.getProperty();
        mCameras = new ArrayList<>(builder.getCameras());
        // Created before checkParam and initCamera so that initCamera can register it with the
        // connector.
        mEventEntry = new DeviceEventDispatchEntry(this);
        // checkParam and initCamera are called from this constructor, so they run before the
        // subclass's field initializers and constructor body and can rely only on what is set
        // above.
        String error = checkParam();
        if (error != null) {
            // A non-null reason aborts construction, so no device is built around a rejected
            // property.
            throw new IllegalArgumentException(error);
        }
        initCamera();
    }

    /**
     * @return null if the property fits this kind of device, otherwise the reason
     */
    protected abstract String checkParam();

    /**
     * Binds the cameras to this device and registers with the connector.
     */
    public abstract void initCamera();

    public abstract Connector getConnector();

    public abstract Player createLivePlayer(int channel);

    public abstract Player createPlaybackPlayer(int channel);

    public abstract Options getOptions(int... index);

    public abstract String getConnectKey();

    public abstract String getVerify(boolean needUid);

    public abstract int connect(int... indexs);

    public abstract int connect(int startIndex, int endIndex);

    public abstract void disconnect(int... indexs);

    public abstract void disconnect(int startIndex, int endIndex);

    public abstract int openStream(int streamType, int index);

    public abstract int openStream(int streamType, int index, int mode);

    public abstract int closeStream(int streamType, int index);

    public abstract int startPlayback(int channel, int index);

    public abstract int startPlayback(int channel, int index, int startTime);

    public abstract int stopPlayback(int index);

    public abstract int pausePlayback(int index);

    public abstract int resumePlayback(int index);

    public abstract int sendGettingData(String command, int index, Object callback, CommandResultListener listener);

    public abstract int sendSettingData(String command, int index, Object result, CommandResultListener listener);

    public abstract int sendData(int[] iDatas, byte[] data, int index, Object result);

    public abstract int sendAudioPacket(byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index);

    public abstract int ptzControl(int command, int action, int channel, int value, int index);

    public abstract int startCaptureImage(String path, int width, int height, int index);

    public abstract int cancelCaptureImage(int id, int index);

    public abstract int startRecord(String path, int index);

    public abstract int stopRecord(int index);

    public abstract int setTimezone(int type, int index);

    public abstract int setOSDFormat(int format, int index);

    public abstract boolean enableHardwareDecoder(boolean enable, int apiVersion, int type, int index);

    public abstract int enableDecodeIFrameOnly(boolean onoff, int index);

    public abstract int setPlayMode(int mode);

    public abstract void setPlayAudioIndex(int index);

    public abstract long getConnectionContext(int index);

    public abstract int getAllStreamSpeed();

    public abstract void cancelVcon(Object result);

    public abstract int startBackup(int id, int channel, String path, int start, int end);

    public abstract int stopBackup(int recordId, int backupId);

    public DevProperty getProperty() {
        return mProperty;
    }

    public MonitorCamera getCamera(int index) {
        // An out-of-range index gives null instead of throwing: with two cameras, index 2 or -1
        // returns null.
        if (index < 0 || index >= mCameras.size()) {
            return null;
        }
        return mCameras.get(index);
    }

    public int getChannelCount() {
        return mCameras.size();
    }

    public void addCamera(MonitorCamera camera) {
        // The new camera takes index getChannelCount() - 1; no bind is done here.
        mCameras.add(camera);
    }

    public void removeAllCameras() {
        // Afterwards getChannelCount is 0 and getCamera returns null for every index.
        mCameras.clear();
    }

    public boolean isConnected(int index) {
        Connector connector = getConnector();
        // False without a connector; otherwise the connector decides for this key and index.
        return connector != null && connector.isConnected(getConnectKey(), index);
    }

    public void registerEventCallback(DeviceEventCallback callback) {
        // The entry ignores null and callbacks it already holds.
        mEventEntry.addCallback(callback);
    }

    public void unregisterEventCallback(DeviceEventCallback callback) {
        mEventEntry.removeCallback(callback);
    }

    /**
     * Keeps the player that shows the given key (channel or view) of this device.
     */
    public void attachPlayer(int key, Player player) {
        synchronized (mPlayers) {
            // Replaces any player already kept under the same key.
            mPlayers.put(key, player);
        }
    }

    public void detachPlayer(int key, Player player) {
        synchronized (mPlayers) {
            // Removes by key only when the key still maps to this very player, so a stale detach
            // does not drop a newer player attached under that key.
            if (mPlayers.get(key) == player) {
                mPlayers.remove(key);
                return;
            }
            // Otherwise the player may sit under another key: attached at 3 and detached with 5,
            // it is found at 3 by a linear search on the value and removed there.
            int i = mPlayers.indexOfValue(player);
            if (i >= 0) {
                mPlayers.removeAt(i);
            }
        }
    }

    public void setExtra(Object extra) {
        // Opaque to this class; it is only stored and returned.
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void release() {
        // Deactivating clears the callbacks, so events dispatched to this entry afterwards reach
        // nobody; the cameras stay in the list.
        mEventEntry.deactivate();
        synchronized (mPlayers) {
            mPlayers.clear();
        }
    }
}
