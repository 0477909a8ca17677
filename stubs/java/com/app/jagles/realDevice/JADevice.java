// Stand-in for the device SDK's P2P device (com.app.jagles.realDevice.JADevice).
package com.app.jagles.realDevice;

import com.app.jagles.connect.DeviceAnswers;
import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.BaseGettingSession;
import com.dalvafen.bussiness.device.option.base.BaseSettingSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;

import org.json.JSONObject;

/**
 * Stand-in for the device SDK's P2P device (com.app.jagles.realDevice.JADevice). It connects
 * through the stand-in {@link JAConnectorV2}, which reaches no device but those of {@link DeviceAnswers};
 * each operation on an index goes to the camera at that index. The SDK's P2P players are not stood in, so it creates none.
 */
public class JADevice extends MonitorDevice {

    static final int ERR_NO_CAMERA = -5004;

    public JADevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    @Override
    protected String checkParam() {
        return mProperty instanceof JADevProperty ? null : "Illegal property!";
    }

    @Override
    public void initCamera() {
        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            camera.bind(this);
            if (i == 0) {
                camera.registerEntry(mEventEntry, null);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            if (camera.getParentDevice() != this) {
                continue;
            }
            if (i == 0) {
                camera.unregisterEntry(mEventEntry, null);
            }
            camera.unbind();
        }
        super.release();
    }

    @Override
    public Connector getConnector() {
        return JAConnectorV2.getInstance();
    }

    /**
     * @return null: the stand-in has no P2P player
     */
    @Override
    public Player createLivePlayer(int channel) {
        return null;
    }

    /**
     * @return null: the stand-in has no P2P player
     */
    @Override
    public Player createPlaybackPlayer(int channel) {
        return null;
    }

    @Override
    public Options getOptions(int... index) {
        if (mOptions == null) {
            mOptions = new JAOption();
            mOptions.bindDevice(this);
        }
        return mOptions;
    }

    @Override
    public String getConnectKey() {
        return mProperty.getConnectKey();
    }

    @Override
    public String getVerify(boolean needUid) {
        return mProperty.getVerify(needUid);
    }

    @Override
    public int connect(int... indexs) {
        if (indexs.length > 0) {
            MonitorCamera camera = getCamera(indexs[0]);
            return camera == null ? ERR_NO_CAMERA : camera.connect();
        }
        return connect(0, mCameras.size() - 1);
    }

    @Override
    public int connect(int startIndex, int endIndex) {
        for (int i = startIndex; i <= endIndex; i++) {
            connect(new int[]{i});
        }
        return 0;
    }

    @Override
    public void disconnect(int... indexs) {
        if (indexs.length > 0) {
            MonitorCamera camera = getCamera(indexs[0]);
            if (camera != null) {
                camera.disconnect();
            }
            return;
        }
        disconnect(0, mCameras.size() - 1);
    }

    @Override
    public void disconnect(int startIndex, int endIndex) {
        for (int i = startIndex; i <= endIndex; i++) {
            disconnect(new int[]{i});
        }
    }

    @Override
    public int openStream(int streamType, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.openStream(streamType);
    }

    @Override
    public int openStream(int streamType, int index, int mode) {
        return openStream(streamType, index);
    }

    @Override
    public int closeStream(int streamType, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.closeStream(streamType);
    }

    @Override
    public int startPlayback(int channel, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.startPlayback(channel);
    }

    @Override
    public int startPlayback(int channel, int index, int startTime) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.startPlayback(startTime);
    }

    @Override
    public int stopPlayback(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.stopPlayback();
    }

    @Override
    public int pausePlayback(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.pausePlayback();
    }

    @Override
    public int resumePlayback(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.resumePlayback();
    }

    @Override
    public int sendGettingData(String command, int index, Object callback, CommandResultListener listener) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.sendGettingData(command, callback, listener);
    }

    @Override
    public int sendSettingData(String command, int index, Object result, CommandResultListener listener) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.sendSettingData(command, result, listener);
    }

    @Override
    public int sendData(int[] iDatas, byte[] data, int index, Object result) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.sendData(iDatas, data, result);
    }

    @Override
    public int sendAudioPacket(byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.sendAudioPacket(data, length, timestamp, codeName, samplerate, samplesize, channel, speed);
    }

    @Override
    public int ptzControl(int command, int action, int channel, int value, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.ptzControl(command, action, channel, value);
    }

    @Override
    public int startCaptureImage(String path, int width, int height, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.startCaptureImage(path, width, height);
    }

    @Override
    public int cancelCaptureImage(int id, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.cancelCaptureImage(id);
    }

    @Override
    public int startRecord(String path, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.startRecord(path);
    }

    @Override
    public int stopRecord(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.stopRecord();
    }

    @Override
    public int setTimezone(int type, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.setTimezone(type);
    }

    @Override
    public int setOSDFormat(int format, int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.setOSDFormat(format);
    }

    @Override
    public boolean enableHardwareDecoder(boolean enable, int apiVersion, int type, int index) {
        MonitorCamera camera = getCamera(index);
        return camera != null && camera.enableHardwareDecoder(enable, apiVersion, type);
    }

    @Override
    public int enableDecodeIFrameOnly(boolean onoff, int index) {
        for (MonitorCamera camera : mCameras) {
            camera.enableDecodeIFrameOnly(onoff);
        }
        return 0;
    }

    @Override
    public int setPlayMode(int mode) {
        return getConnector().setPlayMode(getConnectKey(), mode);
    }

    @Override
    public void setPlayAudioIndex(int index) {
        getConnector().setPlayAudioIndex(index);
    }

    @Override
    public long getConnectionContext(int index) {
        MonitorCamera camera = getCamera(index);
        return camera == null ? ERR_NO_CAMERA : camera.getConnectionContext();
    }

    @Override
    public int getAllStreamSpeed() {
        return getConnector().getAllStreamSpeed(getConnectKey());
    }

    @Override
    public void cancelVcon(Object result) {
        getConnector().unregisterVcon(getConnectKey(), result);
    }

    @Override
    public int startBackup(int id, int channel, String path, int start, int end) {
        return getConnector().startBackup(getConnectKey(), channel, id, path, start, end);
    }

    @Override
    public int stopBackup(int recordId, int backupId) {
        return getConnector().stopBackup(getConnectKey(), recordId, backupId);
    }

    /**
     * Settings of the device, sent through the connector; the device's reply comes back to the
     * session ({@link DeviceAnswers.Reply}).
     */
    private static class JAOption extends CommonOption {

        @Override
        public GetOptionSession newGetSession() {
            super.newGetSession();
            return new JAGettingSession(this);
        }

        @Override
        public SetOptionSession newSetSession() throws IllegalStateException {
            super.newSetSession();
            return new JASettingSession(this);
        }
    }

    private static class JAGettingSession extends BaseGettingSession implements DeviceAnswers.Reply {

        JAGettingSession(CommonOption option) {
            super(option);
        }

        @Override
        protected int sendOptionData(String cmd, int channel) {
            return mDevice.sendGettingData(cmd, channel, this, null);
        }

        @Override
        public void onReply(String json, JSONObject reply) {
            handleResult(json, reply);
        }
    }

    private static class JASettingSession extends BaseSettingSession implements DeviceAnswers.Reply {

        JASettingSession(CommonOption option) {
            super(option);
        }

        @Override
        protected int sendOptionData(String cmd, int channel) {
            return mDevice.sendSettingData(cmd, channel, this, null);
        }

        @Override
        public void onReply(String json, JSONObject reply) {
            handleResult(json, reply);
        }
    }
}
