/*
 * Declares the calls the device layer makes on a device SDK: registering a device's event and
 * parameter entries, connecting, streaming, sending commands, capture, recording, playback, record
 * search, PTZ, backup, two-way audio and decoder options. Most calls take the connect key header
 * and a channel index, and return an int. Many also report an asynchronous result through a
 * CommandResultListener.
 */
package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

/**
 * The link between the device layer and a device SDK. One connector serves every device of a
 * kind; a device is known by its connect key ({@code header}) and a channel index.
 */
public interface Connector {

    /**
     * register and unregister take the same three arguments, so a caller must keep the entries it
     * registered in order to pass them again.
     */
    void register(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry);

    void unregister(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry);

    boolean isConnected(String header, int index);

    boolean isConnecting(String header, int index);

    /**
     * @return true after disconnect() was called, or before any connect()
     */
    boolean isDisconnected(String header, int index);

    int connect(String header, String verify, int port, int index, CommandResultListener listener);

    void disconnect(String header, int index, CommandResultListener listener);

    /**
     * The argument order differs from closeStream: here streamType comes before index, there
     * after. Both are ints, so swapping them compiles without error.
     */
    int openStream(String header, int streamType, int index, int mode, CommandResultListener listener);

    int closeStream(String header, int index, int streamType, CommandResultListener listener);

    void bindPlayer(APlay player);

    boolean unbindPlayer(APlay player);

    /**
     * Unlike sendSettingData and sendGettingData, this takes no listener; any answer can only come
     * back through result.
     */
    int sendData(String header, int[] iDatas, byte[] data, int index, Object result);

    int sendSettingData(String header, String command, int index, Object result, CommandResultListener listener);

    int sendGettingData(String header, String command, int index, Object result, CommandResultListener listener);

    int startCaptureImage(String header, String path, int index, int width, int height);

    int cancelCaptureImage(String header, int index, int captureId);

    int startRecord(String header, String path, int index);

    int stopRecord(String header, int index);

    int startPlayback(String header, int index, int startTime, int endTime, CommandResultListener listener);

    int stopPlayback(String header, int index, CommandResultListener listener);

    int pausePlayback(String header, int index, CommandResultListener listener);

    int resumePlayback(String header, int index, CommandResultListener listener);

    int searchRecord(String header, int startTime, int endTime, int index, int recordType, Object result, CommandResultListener listener);

    /**
     * Paged form of searchRecord: pageNum and pageSize select the slice, and there is no listener,
     * so results go through result.
     */
    int searchRecordPage(String header, int startTime, int endTime, int index, int pageNum, int pageSize, int recordType, Object result);

    int ptzControl(String header, int index, int command, int action, int channel, int extra);

    int startBackup(String header, int index, int backupId, String path, int start, int end);

    int stopBackup(String header, int index, int backupId);

    int getConnectCount(String header);

    int getTutkOnlineStatus(String header, int index, CommandResultListener listener);

    long getConnectionContext(String header, int index);

    int getStreamSpeed(String header, int index);

    int getAllStreamSpeed(String header);

    /**
     * Takes no header or channel, unlike the calls around it.
     */
    void setPlayAudioIndex(int audioIndex);

    int sendAudioPacket(String header, byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index);

    int hangup(String header, int index);

    int call(String header, int index);

    int setTimezone(String header, int timezone, int index);

    int setOSDFormat(String header, int index, int format);

    /**
     * Keyed by connectInfo rather than header, as is enableDecodeIFrameOnly; this one returns a
     * boolean, while that one returns an int.
     */
    boolean enableHardwareDecoder(String connectInfo, boolean enable, int index, int apiVersion, int type);

    int enableDecodeIFrameOnly(String connectInfo, boolean enable, int index);

    boolean isAuthFailed(String header, int index);

    boolean isOffline(String header, int index);

    /**
     * Takes only the header and a mode, with no channel index.
     */
    int setPlayMode(String header, int iMode);

    /**
     * Takes a header and an untyped result object, with neither a channel index nor a listener.
     */
    void unregisterVcon(String header, Object objResult);
}
