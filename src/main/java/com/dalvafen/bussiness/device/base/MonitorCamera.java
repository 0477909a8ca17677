/*
 * Forwards each operation of one camera to the connector of the device it is bound to, adding that
 * device's connect key and the camera's channel taken from its CamProperty. A camera is built from
 * a channel or a property, and then bind attaches a MonitorDevice. getConnector and the register
 * methods tolerate having no device. getOptions, getConnectKey and every stream, playback, data
 * and capture call read mDevice or the connector directly, so they need a bound device whose
 * connector is not null. bindCloudEvent ties an Events object back to this camera.
 */
package com.dalvafen.bussiness.device.base;

import android.content.Context;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.battery.Battery;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.common.DevProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.Talk;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * One camera (channel) of a device. Its operations go to the connector of the device it is bound
 * to, with the connect key of that device and the camera's channel as index.
 */
public abstract class MonitorCamera {

    /**
     * Left for subclasses to fill; nothing in this class sets mEvents, mTalk or mPTZ.
     */
    protected Events mEvents;
    /**
     * This class sets it only in bindCloudEvent, so it stays null until then.
     */
    protected Events mCloudEvent;
    protected Talk mTalk;
    protected PTZ mPTZ;

    /**
     * The reference is final, but the channel field is public, so getChannel reflects any later
     * change made through a shared property.
     */
    private final CamProperty mProperty;
    private MonitorDevice mDevice;

    /**
     * Starts from a fresh property that holds only the channel; its extra stays null.
     */
    public MonitorCamera(int channel) {
        mProperty = new CamProperty();
        mProperty.channel = channel;
    }

    /**
     * Keeps the given property object itself, so later changes the caller makes to it show through
     * getChannel and getProperty.
     */
    public MonitorCamera(CamProperty property) {
        mProperty = property;
    }

    public abstract Events getEvents();

    public abstract TalkSession getTalkSession(Context context);

    public abstract PTZ getPTZ();

    public abstract Battery getBattery();

    /**
     * @return the cloud records of this camera, or null before one is bound
     */
    public Events getCloudEvent() {
        return mCloudEvent;
    }

    public void bindCloudEvent(Events cloudEvent) {
        // Passing null clears the binding without telling anything; a non-null events object is
        // handed this camera, which CommonEvent stores and later passes to search callbacks.
        mCloudEvent = cloudEvent;
        if (cloudEvent != null) {
            cloudEvent.bindCamera(this);
        }
    }

    public CamProperty getProperty() {
        return mProperty;
    }

    public int getChannel() {
        return mProperty.channel;
    }

    public void bind(MonitorDevice device) {
        // Only stores the device; it neither registers with the connector nor checks the channel
        // against the device's camera count.
        mDevice = device;
    }

    public void unbind() {
        mDevice = null;
    }

    public MonitorDevice getParentDevice() {
        return mDevice;
    }

    public Connector getConnector() {
        // Null both when unbound and when the device has no connector; registerEntry and
        // unregisterEntry then do nothing.
        return mDevice == null ? null : mDevice.getConnector();
    }

    public Options getOptions() {
        // Asks the device for the options of this camera's channel index, so it throws
        // NullPointerException when unbound.
        return mDevice.getOptions(getChannel());
    }

    public String getConnectKey() {
        return mDevice.getConnectKey();
    }

    public void registerEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        Connector connector = getConnector();
        if (connector != null) {
            // Registration uses the device's connect key with no channel, so entries registered
            // from any camera of the same device go under the same key.
            connector.register(getConnectKey(), entry, paramEntry);
        }
    }

    public void unregisterEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        Connector connector = getConnector();
        if (connector != null) {
            connector.unregister(getConnectKey(), entry, paramEntry);
        }
    }

    public int connect() {
        DevProperty property = mDevice.getProperty();
        // Passes false as needUid to getVerify and takes the port from the device property; the
        // camera's channel goes as the index.
        return getConnector().connect(getConnectKey(), mDevice.getVerify(false), property.getPort(), getChannel(), null);
    }

    public void disconnect() {
        getConnector().disconnect(getConnectKey(), getChannel(), null);
    }

    public int openStream(int streamType) {
        // streamType comes before the channel here; the fixed 0 and null fill the connector's
        // remaining arguments.
        return getConnector().openStream(getConnectKey(), streamType, getChannel(), 0, null);
    }

    public int closeStream(int streamType) {
        // Unlike openStream, this connector call takes the channel before streamType.
        return getConnector().closeStream(getConnectKey(), getChannel(), streamType, null);
    }

    /**
     * Plays the records of this camera from the given time (seconds) on.
     */
    public int startPlayback(int startTime) {
        return getConnector().startPlayback(getConnectKey(), getChannel(), startTime, 0, null);
    }

    public int stopPlayback() {
        return getConnector().stopPlayback(getConnectKey(), getChannel(), null);
    }

    public int pausePlayback() {
        return getConnector().pausePlayback(getConnectKey(), getChannel(), null);
    }

    public int resumePlayback() {
        return getConnector().resumePlayback(getConnectKey(), getChannel(), null);
    }

    public int searchRecordPage(int startTime, int endTime, int pageNum, int pageSize, int recordType, Object result) {
        // Paging and record type pass through unchanged; the camera's channel sits between endTime
        // and pageNum.
        return getConnector().searchRecordPage(getConnectKey(), startTime, endTime, getChannel(), pageNum, pageSize, recordType, result);
    }

    public int sendGettingData(String command, Object result, CommandResultListener listener) {
        return getConnector().sendGettingData(getConnectKey(), command, getChannel(), result, listener);
    }

    public int sendSettingData(String command, Object result, CommandResultListener listener) {
        return getConnector().sendSettingData(getConnectKey(), command, getChannel(), result, listener);
    }

    public int sendData(int[] iDatas, byte[] data, Object result) {
        return getConnector().sendData(getConnectKey(), iDatas, data, getChannel(), result);
    }

    public int sendAudioPacket(byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed) {
        // The caller's channel argument passes through as is; the camera's own channel goes last
        // as the index.
        return getConnector().sendAudioPacket(getConnectKey(), data, length, timestamp, codeName, samplerate, samplesize, channel, speed, getChannel());
    }

    public int ptzControl(int command, int action, int channel, int value) {
        // Two channel values reach the connector: the camera's channel right after the key, and
        // the caller's channel after action.
        return getConnector().ptzControl(getConnectKey(), getChannel(), command, action, channel, value);
    }

    public int startCaptureImage(String path, int width, int height) {
        return getConnector().startCaptureImage(getConnectKey(), path, getChannel(), width, height);
    }

    public int cancelCaptureImage(int captureId) {
        return getConnector().cancelCaptureImage(getConnectKey(), getChannel(), captureId);
    }

    public int startRecord(String path) {
        return getConnector().startRecord(getConnectKey(), path, getChannel());
    }

    public int stopRecord() {
        return getConnector().stopRecord(getConnectKey(), getChannel());
    }

    public int setTimezone(int timezone) {
        return getConnector().setTimezone(getConnectKey(), timezone, getChannel());
    }

    public int setOSDFormat(int format) {
        return getConnector().setOSDFormat(getConnectKey(), getChannel(), format);
    }

    public boolean enableHardwareDecoder(boolean enable, int apiVersion, int type) {
        return getConnector().enableHardwareDecoder(getConnectKey(), enable, getChannel(), apiVersion, type);
    }

    public int enableDecodeIFrameOnly(boolean enable) {
        return getConnector().enableDecodeIFrameOnly(getConnectKey(), enable, getChannel());
    }

    public long getConnectionContext() {
        // Needs both a bound device and a connector, and returns whatever the connector holds for
        // this key and channel.
        return getConnector().getConnectionContext(getConnectKey(), getChannel());
    }
}
