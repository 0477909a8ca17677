/*
 * A OneNet device that routes each per-camera operation by index to its MonitorCamera and shares
 * one static Connector across all instances. initCamera builds a param entry that reads the master
 * key and OneNet id from the property's third-property map when called. It registers that entry,
 * with the device event entry, through camera 0 only, and release unregisters through camera 0
 * before unbinding every camera. Index-based calls return -5004 when getCamera finds no camera,
 * and several overloads return 0 without acting.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.onenet.moduleonenet.connector.OneNetParamEntry;
import com.dalvafen.onenet.moduleonenet.player.OneNetLivePlayer;
import com.dalvafen.onenet.moduleonenet.player.OneNetPlaybackPlayer;

/**
 * OneNet设备实体类
 */
public class OneNetDevice extends MonitorDevice {

    /**
     * Built in initCamera and kept so release can unregister the same instance.
     */
    private OneNetParamEntry mParamEntry;

    public OneNetDevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    /**
     * Static: bindConnector must run before getConnector, setPlayMode, setPlayAudioIndex,
     * getAllStreamSpeed or getTutkOnlineStatus are used.
     */
    protected static Connector sConnector;

    /**
     * 检测获取的设备属性是否合法
     *
     * @return 非null表示出错
     */
    @Override
    protected String checkParam() {
        //如果属性有异常，就返回异常给上层模块。
        if (!(mProperty instanceof OneNetDevProperty)) {
            // A non-null return is the error message passed back to the caller.
            return "Illegal property!";
        }
        return null;
    }


    /**
     * 绑定连接器，连接器由所有设备共享，这里限定为静态
     */
    public static void bindConnector(Connector connector) {
        sConnector = connector;
    }

    @Override
    public Connector getConnector() {
        return sConnector;
    }

    /**
     * 直播模式的播放器，每种设备创建自己的实例
     *
     * @return 设备直播模式下的播放器
     */
    @Override
    public Player createLivePlayer(int channel) {
        // A new player on each call, attached to the given channel.
        OneNetLivePlayer livePlayer = new OneNetLivePlayer(this);
        attachPlayer(channel, livePlayer);
        return livePlayer;
    }

    /**
     * 回放模式的播放器，每种设备需要创建自己实例
     *
     * @return 设备回放模式下的播放器
     */
    @Override
    public Player createPlaybackPlayer(int channel) {
        OneNetPlaybackPlayer playbackPlayer = new OneNetPlaybackPlayer(this);
        attachPlayer(channel, playbackPlayer);
        return playbackPlayer;
    }


    @Override
    public void initCamera() {

        // The getters read the map at call time, so changes to the third properties after
        // initCamera are seen. The casts rely on checkParam having accepted an OneNetDevProperty.
        mParamEntry = new OneNetParamEntry() {
            @Override
            public String getMasterKey() {
                return (String) ((OneNetDevProperty) mProperty).getThirdProperty().get(OneNetDevProperty.KEY_MASTER_KEY);
            }

            @Override
            public String getOneNetId() {
                return (String) ((OneNetDevProperty) mProperty).getThirdProperty().get(OneNetDevProperty.KEY_ONENET_ID);
            }
        };

        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            if (!(camera instanceof OneNetCamera)) {
                // Throws on the first non-OneNetCamera; cameras earlier in the list stay bound.
                throw new IllegalArgumentException("Illegal camera type");
            }
            camera.bind(this);
            //唯一需要处理连接器参数的地方
            if (i == 0) {
                // Only camera 0 registers, so the event and param entries are registered once per
                // device, not once per camera.
                camera.registerEntry(mEventEntry, mParamEntry);
            }
        }

    }

    @Override
    public void release() {
        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            if (i == 0) {
                // Mirrors initCamera: camera 0 unregisters the same entries before it is unbound,
                // and the base release runs last.
                camera.unregisterEntry(mEventEntry, mParamEntry);
            }
            camera.unbind();
        }
        super.release();
    }

    @Override
    public Options getOptions(int... index) {
        // Created once and shared; the index arguments are ignored, so every camera gets the same
        // Options.
        if (mOptions == null) {
            mOptions = new OneNetOption();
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
    public final int connect(int... indexs) {
        // With indexes, only the first is used and that camera's result is returned; for example,
        // connect(2, 5) connects only camera 2. With none, all cameras are connected and 0 is
        // returned whatever the individual results.
        if (indexs.length > 0) {
            return operateConnection(true, indexs[0]);
        } else {
            connect(0, mCameras.size() - 1);
        }
        return 0;
    }

    @Override
    public final int connect(int startIndex, int endIndex) {
        //按照要求连接摄像机
        for (int i = startIndex; i <= endIndex; i++) {
            // The range is inclusive and each result is dropped. An empty camera list gives
            // connect(0, -1), which does nothing.
            operateConnection(true, i);
        }
        return 0;
    }

    @Override
    public final void disconnect(int... indexs) {
        // With indexes, only the first is disconnected; with none, every camera is.
        if (indexs.length > 0) {
            operateConnection(false, indexs[0]);
        } else {
            disconnect(0, mCameras.size() - 1);
        }
    }

    @Override
    public final void disconnect(int startIndex, int endIndex) {
        //按照要求断开摄像头
        for (int i = startIndex; i <= endIndex; i++) {
            operateConnection(false, i);
        }
    }

    /**
     * Returns -5004 for a missing camera. Disconnect always gives 0; connect gives the camera's
     * own result.
     */
    private int operateConnection(boolean enable, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            if (enable) {
                return camera.connect();
            } else {
                camera.disconnect();
            }
            return 0;
        }
        return -5004;
    }

    @Override
    public final int openStream(int streamType, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.openStream(streamType);
        }
        return -5004;
    }

    @Override
    public final int closeStream(int streamType, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.closeStream(streamType);
        }
        return -5004;
    }

    @Override
    public final int startPlayback(int channel, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.startPlayback(channel);
        }
        return -5004;
    }

    @Override
    public final int stopPlayback(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.stopPlayback();
        }
        return -5004;
    }

    @Override
    public final int pausePlayback(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.pausePlayback();
        }
        return -5004;
    }

    @Override
    public final int resumePlayback(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.resumePlayback();
        }
        return -5004;
    }

    /**
     * 获取数据的接口，具体处理需要子类自行实现
     *
     * @param command  发送给SDK（设备）的命令，范例："{\"cmd\":\"setplayspeed\",\"speed\":" + speed + "}"
     * @param index    对应要处理的通道，一般都是主通道
     * @param callback 回调接口，用于直接向调用者返回SDK的返回内容
     * @return 操作结果
     */
    @Override
    public final int sendGettingData(String command, int index,Object callback, CommandResultListener listener) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.sendGettingData(command, callback, listener);
        }
        return -5004;
    }

    @Override
    public int sendSettingData(String command, int index, Object result, CommandResultListener listener) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.sendSettingData(command, result, listener);
        }
        return -5004;
    }

    @Override
    public int sendData(int[] iDatas, byte[] data, int index, Object result) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.sendData(iDatas, data, result);
        }
        return -5004;
    }

    @Override
    public int sendAudioPacket(byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.sendAudioPacket(data, length, timestamp, codeName, samplerate, samplesize, channel, speed);
        }
        return -5004;
    }


    @Override
    public final int ptzControl(int command, int action, int channel, int value, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.ptzControl(command, action, channel, value);
        }
        return -5004;
    }

    @Override
    public final int startCaptureImage(String path, int width, int height, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.startCaptureImage(path, width, height);
        }
        return -5004;
    }


    @Override
    public final int cancelCaptureImage(int id, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.cancelCaptureImage(id);
        }
        return -5004;
    }

    @Override
    public final int startRecord(String path, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.startRecord(path);
        }
        return -5004;
    }

    @Override
    public final int stopRecord(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.stopRecord();
        }
        return -5004;
    }

    @Override
    public final int setTimezone(int type, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.setTimezone(type);
        }
        return -5004;
    }


    @Override
    public final int setOSDFormat(int format, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.setOSDFormat(format);
        }
        return -5004;
    }

    @Override
    public final boolean enableHardwareDecoder(boolean enable, int apiVersion, int type, int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.enableHardwareDecoder(enable, apiVersion, type);
        }
        return false;
    }


    /**
     * 关于硬解I帧模式，对所有通道生效
     *
     * @param onoff 操作类型
     * @param index 通道号，默认为主通道
     * @return 操作结果
     */
    @Override
    public final int enableDecodeIFrameOnly(boolean onoff, int index) {
        // Applies to every camera regardless of index and always returns 0.
        for (int i = 0; i < mCameras.size(); i++) {
            mCameras.get(i).enableDecodeIFrameOnly(onoff);
        }
        return 0;
    }


    @Override
    public int setPlayMode(int mode) {

        // The connect key is used as the connector header.
        return sConnector.setPlayMode(getConnectKey(), mode);
    }

    @Override
    public final void setPlayAudioIndex(int index) {
        sConnector.setPlayAudioIndex(index);
    }


    @Override
    public final long getConnectionContext(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null) {
            return camera.getConnectionContext();
        }
        // A missing camera gives -5004 as a long, the same code the int methods use.
        return -5004L;
    }

    @Override
    public int getAllStreamSpeed() {
        return sConnector.getAllStreamSpeed(getConnectKey());
    }


    /**
     * Static, so it can be called without a device, but it still needs a bound connector.
     */
    public static int getTutkOnlineStatus(String connectKey, int index, CommandResultListener listener) {
        return sConnector.getTutkOnlineStatus(connectKey, index, listener);
    }

    /**
     * These overloads return 0 without calling any camera or the connector.
     */
    @Override
    public int openStream(int streamType, int index, int mode) {
        return 0;
    }

    @Override
    public final void cancelVcon(Object result) {

    }

    @Override
    public int startPlayback(int channel, int index, int startTime) {
        return 0;
    }

    @Override
    public int startBackup(int id, int channel, String path, int start, int end) {
        return 0;
    }


    @Override
    public int stopBackup(int recordId, int backupId) {
        return 0;
    }
}
