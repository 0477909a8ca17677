// Stand-in for the device SDK's P2P connector (com.app.jagles.connect.JAConnectorV2).
package com.app.jagles.connect;

import android.os.Handler;
import android.os.Looper;

import com.app.jagles.listener.OnUploadListener;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.ConnectInfo;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device SDK's P2P connector (com.app.jagles.connect.JAConnectorV2). It keeps the
 * devices registered with it and the listeners it is given, but reaches no device: a connect is
 * answered, on the main thread, with the status "connect failed" (2), a disconnect with
 * "disconnected" (8), and every request to a device fails with {@link #ERR_UNREACHABLE}, except the
 * setting commands and the time zone that a device of {@link DeviceAnswers} takes. It never
 * has a P2P log to hand the log listeners.
 */
public class JAConnectorV2 implements Connector {

    /** Connect status: connect failed. */
    public static final int STATUS_CONNECT_FAILED = 2;
    /** Connect status: connected. */
    public static final int STATUS_CONNECTED = 6;
    /** Connect status: disconnected by the app. */
    public static final int STATUS_DISCONNECTED = 8;
    /** Result of every request to a device. */
    public static final int ERR_UNREACHABLE = -1;

    private static final JAConnectorV2 sInstance = new JAConnectorV2();

    private final List<OnUploadListener> mLogUploadListeners = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, ConnectInfo> mConnectMap = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The devices a test put on the network: their password by connect key. */
    private final ConcurrentHashMap<String, String> mDevicePasswords = new ConcurrentHashMap<>();
    /** The connect keys whose last connect gave a wrong password. */
    private final Set<String> mAuthFailed = ConcurrentHashMap.newKeySet();

    public static JAConnectorV2 getInstance() {
        return sInstance;
    }

    /**
     * Puts a device on the network for a test, reachable with the password ("" for none); null takes it off.
     * A connect to it with that password is answered "connected" (6), one with another password "connect
     * failed" with the password refused, as the device would.
     */
    public void putDevice(String header, String password) {
        if (password == null) {
            mDevicePasswords.remove(header);
        } else {
            mDevicePasswords.put(header, password);
        }
    }

    public void addLogUploadListener(OnUploadListener listener) {
        if (listener != null && !mLogUploadListeners.contains(listener)) {
            mLogUploadListeners.add(listener);
        }
    }

    /**
     * Where the native P2P core hands over a log it wants uploaded; without the core, a test hands it
     * the log the way the core would.
     */
    public void onLogUpload(String log, int state) {
        for (OnUploadListener listener : mLogUploadListeners) {
            listener.onUpLoadCallback(log, state);
        }
    }

    @Override
    public void register(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
            mConnectMap.put(header, connectInfo);
        }
        connectInfo.addEventEntry(eventEntry);
        connectInfo.mParamEntry = paramEntry;
    }

    @Override
    public void unregister(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo != null) {
            connectInfo.removeEventEntry(eventEntry);
            connectInfo.mParamEntry = null;
        }
    }

    private void postStatus(final String header, final int index, final int status) {
        final ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            return;
        }
        connectInfo.status.put(index, status);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceEventDispatchEntry entry : connectInfo.getEventEntries()) {
                    if (entry.isActive()) {
                        entry.dispatchConnectEvent(header, status, index);
                    }
                }
            }
        });
    }

    private int status(String header, int index) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        return connectInfo == null ? -1 : connectInfo.status.get(index, -1);
    }

    @Override
    public int connect(String header, String verify, int port, int index, CommandResultListener listener) {
        // A key that was never registered gets ERR_UNREACHABLE with no status posted. For a
        // registered key the stub dials nothing, unlike the SDK's connector, which connects to the
        // device over P2P. It returns 0 at once and posts "connected" or "connect failed" to the
        // main thread.
        if (!mConnectMap.containsKey(header)) {
            return ERR_UNREACHABLE;
        }
        String password = mDevicePasswords.get(header);
        // Only the text after the first ':' of verify is matched against the device's password, so
        // "admin:1234" connects to a device put with "1234". Without a ':', indexOf gives -1 and
        // the whole string is compared.
        boolean connected = password != null && verify != null
                && verify.substring(verify.indexOf(':') + 1).equals(password);
        if (password != null && !connected) {
            mAuthFailed.add(header);
        } else {
            mAuthFailed.remove(header);
        }
        postStatus(header, index, connected ? STATUS_CONNECTED : STATUS_CONNECT_FAILED);
        return 0;
    }

    @Override
    public void disconnect(String header, int index, CommandResultListener listener) {
        postStatus(header, index, STATUS_DISCONNECTED);
    }

    @Override
    public boolean isConnected(String header, int index) {
        return status(header, index) == STATUS_CONNECTED;
    }

    @Override
    public boolean isConnecting(String header, int index) {
        // This is always false because the stub skips any connecting phase and posts the outcome
        // directly. The SDK's connector reports a connect as still in progress here.
        return false;
    }

    @Override
    public boolean isDisconnected(String header, int index) {
        int status = status(header, index);
        return status == -1 || status == STATUS_DISCONNECTED;
    }

    @Override
    public boolean isOffline(String header, int index) {
        return status(header, index) == STATUS_CONNECT_FAILED && !mAuthFailed.contains(header);
    }

    @Override
    public boolean isAuthFailed(String header, int index) {
        return status(header, index) == STATUS_CONNECT_FAILED && mAuthFailed.contains(header);
    }

    @Override
    public int openStream(String header, int streamType, int index, int mode, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int closeStream(String header, int index, int streamType, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    /**
     * The player is neither kept nor fed frames, and unbindPlayer always answers false, so no
     * stream ever reaches an APlay.
     */
    @Override
    public void bindPlayer(APlay player) {
    }

    @Override
    public boolean unbindPlayer(APlay player) {
        return false;
    }

    @Override
    public int sendData(String header, int[] iDatas, byte[] data, int index, Object result) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int sendSettingData(String header, String command, int index, Object result, CommandResultListener listener) {
        // Setting and getting commands go to a DeviceAnswers device rather than over P2P to a real
        // device. The index and listener are ignored, and only a result that is a
        // DeviceAnswers.Reply is called back.
        return answer(header, command, result);
    }

    @Override
    public int sendGettingData(String header, String command, int index, Object result, CommandResultListener listener) {
        return answer(header, command, result);
    }

    /** A device of {@link DeviceAnswers} answers the command on the main thread; others are unreachable. */
    private int answer(String header, String command, final Object result) {
        final String reply = DeviceAnswers.answer(header, command);
        if (reply == null) {
            return ERR_UNREACHABLE;
        }
        if (result instanceof DeviceAnswers.Reply) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((DeviceAnswers.Reply) result).onReply(reply, new JSONObject(reply));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public int startCaptureImage(String header, String path, int index, int width, int height) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int cancelCaptureImage(String header, int index, int captureId) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int startRecord(String header, String path, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int stopRecord(String header, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int startPlayback(String header, int index, int startTime, int endTime, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int stopPlayback(String header, int index, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int pausePlayback(String header, int index, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int resumePlayback(String header, int index, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int searchRecord(String header, int startTime, int endTime, int index, int recordType, Object result, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int searchRecordPage(String header, int startTime, int endTime, int index, int pageNum, int pageSize, int recordType, Object result) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int ptzControl(String header, int index, int command, int action, int channel, int extra) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int startBackup(String header, int index, int backupId, String path, int start, int end) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int stopBackup(String header, int index, int backupId) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int getConnectCount(String header) {
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String header, int index, CommandResultListener listener) {
        return ERR_UNREACHABLE;
    }

    @Override
    public long getConnectionContext(String header, int index) {
        return 0;
    }

    @Override
    public int getStreamSpeed(String header, int index) {
        return 0;
    }

    @Override
    public int getAllStreamSpeed(String header) {
        return 0;
    }

    @Override
    public void setPlayAudioIndex(int audioIndex) {
    }

    @Override
    public int sendAudioPacket(String header, byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int hangup(String header, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int call(String header, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int setTimezone(String header, int timezone, int index) {
        // The time zone is stored as the setting "TimeZone" of the DeviceAnswers device at the key
        // instead of being sent to a device. The index is ignored.
        return DeviceAnswers.store(header, "TimeZone", timezone) ? 0 : ERR_UNREACHABLE;
    }

    @Override
    public int setOSDFormat(String header, int index, int format) {
        return ERR_UNREACHABLE;
    }

    @Override
    public boolean enableHardwareDecoder(String connectInfo, boolean enable, int index, int apiVersion, int type) {
        return false;
    }

    @Override
    public int enableDecodeIFrameOnly(String connectInfo, boolean enable, int index) {
        return ERR_UNREACHABLE;
    }

    @Override
    public int setPlayMode(String header, int iMode) {
        return ERR_UNREACHABLE;
    }

    @Override
    public void unregisterVcon(String header, Object objResult) {
    }
}
