/*
 * Plays a OneNet camera's live RTMP stream through the LinkVisual LivePlayer and draws the decoded
 * YUV frames into a JAGLSurfaceView through a JARenderHelper shared in a static cache. Per-channel
 * stream on/off flags and stream types are stored as arrays in mPropertyValue. Property changes
 * either start and stop channels or ask the server to switch stream type. playLive fetches an
 * address and token over HTTP, builds the RTMP URL and prepares the single shared player, whose
 * prepared listener then starts it. Recording uses the player's own recording calls, with a
 * Handler-posted runnable reporting the duration every second. The player callbacks and property
 * handlers use mRenderHelper, so they assume bindSurfaceView has already run.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.os.Handler;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.app.jagles.player.JARenderHelper;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.pojo.Size;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;

public class OneNetLivePlayer extends DevicePlayer {
    private static final String TAG = "OneNetLivePlayer";
    private JAGLSurfaceView mJAGLSurfaceView;
    private JARenderHelper mRenderHelper;
    private LivePlayer player;
    /**
     * Counts replays after sub-code 1100 errors. It is reset when the player is created and when
     * the player reaches state 3, so up to maxRetryCount consecutive replays happen before an
     * error is reported.
     */
    private int retryCount;
    private int maxRetryCount = 3;
    /**
     * Filled in playLive with the server host, the OneNet id, the 1-based channel number and the
     * access token as the query string. For example, channel 0 with id X gives the path segment
     * "X-1".
     */
    private static final String PLAY_ADDRESS = "rtmp://%s/live/%s-%d?%s";
    // Reports the recording duration once per second while recording
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the duration straight from the player and truncates it to int; the same value
            // is kept for getRecordingDuration.
            mTotalRecordDuration = (int) player.getCurrentRecordingContentDuration();
            if(mRecordCallback != null){
                mRecordCallback.onRecording(mTotalRecordDuration, 0);
            }
            // Reschedules itself. The loop ends only when stopRecording, stopLive or release
            // removes the callback.
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered in the constructor and unregistered in release, so device events stop reaching
     * this player after release.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public void onConnectChanged(MonitorDevice device, int status, int errorCode) {
            if (mIsStopped) {
                return;
            }
            switch (status) {
                // For status 6, errorCode is used as a channel index, and that channel is replayed
                // only if its stream flag is on.
                case 6:
                    boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                    if (streamStates == null) {
                        return;
                    }
                    if (streamStates[errorCode]) {
                        playLive(errorCode);
                    }
                default:
                    break;

            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };
    /**
     * -1 means not recording. startRecording sets it to 0, and the runnable then updates it every
     * second.
     */
    protected int mTotalRecordDuration = -1;
    /**
     * Non-null exactly while a recording is active; isRecording depends only on this field.
     */
    protected String mRecordFile = null;
    private Handler mHandler;

    public OneNetLivePlayer(MonitorDevice device) {
        super(device);
        // One entry per channel. Types start at 1 and every stream starts off, so start() plays
        // nothing until a PROP_STREAM_STATE change turns a channel on.
        int[] streamTypes = new int[device.getChannelCount()];
        boolean[] streamStates = new boolean[device.getChannelCount()];
        Arrays.fill(streamTypes, 1);
        Arrays.fill(streamStates, false);
        mPropertyValue.put("PROP_STREAM_TYPE", streamTypes);
        mPropertyValue.put("PROP_STREAM_STATE", streamStates);
        // The Handler is bound to the looper of the thread that constructs the player, so the
        // duration runnable runs on that thread.
        mHandler = new Handler();
        device.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView surface) {

        // A surface cannot be rebound after start; callers get null instead of a render pipe.
        if (mIsStarted) {
            return null;
        }

        if (!(surface instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }

        mJAGLSurfaceView = (JAGLSurfaceView) surface;
        super.bindSurfaceView(mJAGLSurfaceView);
        // Helpers are cached in the static sRenders by surface hashCode, so players bound to the
        // same surface reuse one helper.
        mRenderHelper = (JARenderHelper) sRenders.get(surface.hashCode());
        if (mRenderHelper == null) {
            mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false);
            sRenders.put(mJAGLSurfaceView.hashCode(), mRenderHelper);

        }
        return mRenderHelper;
    }

    @Override
    public RenderPipe getCurrentRender() {
        super.getCurrentRender();
        return mRenderHelper;
    }

    @Override
    public void release() {
        if (!shouldRelease()) {
            return;
        }
        if (player != null) {
            player.release();
        }
        // The helper is released only if this surface's entry is still cached, so a helper another
        // player already removed is not released twice.
        if (mJAGLSurfaceView != null && sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
            sRenders.remove(mJAGLSurfaceView.hashCode());
            mRenderHelper.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
        mRenderHelper = null;
        mJAGLSurfaceView = null;
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean start() {
        if (super.start()) {
            // Every channel whose flag is on calls playLive, and all of them drive the one shared
            // player instance.
            boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int i = 0; i < streamStates.length; i++) {
                if (streamStates[i]) {
                    playLive(i);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (super.stop()) {

            boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int i = 0; i < streamStates.length; i++) {
                if (streamStates[i]) {
                    // stopLive stops the shared player, so it is called once for each active
                    // channel rather than once per player.
                    stopLive();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void capture(String filename, int frameWidth, int frameHeight) {
        if (null == player) {
            return;
        }

        // The snapshot uses the player's frame. frameWidth and frameHeight are only passed on to
        // the callbacks together with the result.
        boolean captureRst = player.snapShotToFile(new File(filename));
        if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
            for (CaptureCallback l : mCaptureCallbackList) {
                l.onCapture(captureRst, frameWidth, frameHeight);
            }
        }
    }

    @Override
    public int getRecordingDuration(int channel) {
        return mTotalRecordDuration;
    }

    @Override
    public boolean isRecording(int channel) {
        // The channel is ignored; one recording is tracked per player.
        return mRecordFile != null;
    }

    @Override
    public void startRecording(String filename, int frameRate) {
        if (null == player) {
            return;
        }
        File file = new File(filename);
        try {
            // If the player refuses, no state changes and no callback fires. Any exception is
            // printed and swallowed.
            boolean startRecording = player.startRecordingContent(file);
            if (!startRecording) {
                return;
            }
            mTotalRecordDuration = 0;
            mRecordFile = filename;
            if (null != mRecordCallback) {
                mRecordCallback.onRecordStart();
            }
            // Posted rather than delayed, so the first duration report arrives at once.
            mHandler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopRecording(int frateRate, boolean byDevice) {
        // The argument is passed to isRecording, which ignores it.
        if (!isRecording(frateRate)) {
            return false;
        }
        boolean stopRecording = player.stopRecordingContent();
        mHandler.removeCallbacks(runnable);
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(mRecordFile, byDevice);
        }
        // Restores the not-recording markers only after onRecordStop has received the file name.
        mTotalRecordDuration = -1;
        mRecordFile = null;
        return stopRecording;
    }

    @Override
    public int getAllStreamSpeed() {
        return 0;
    }

    @Override
    public void enableAudio(boolean enable) {
        // Skips the call when nothing changes. Otherwise the player is fully muted or set to full
        // volume.
        if (mAudioEnabled == enable) {
            return;
        }

        super.enableAudio(enable);
        if (player == null) {
            return;
        }
        player.setVolume(enable ? 1.0f : 0.0f);
    }

    /**
     * Removes PROP_STREAM_STATE so the base class never sees it. The value must be a Map from
     * channel to the wanted state, and only channels whose state differs are acted on. Example:
     * flags [false,false] with {1:true} become [false,true], then loading is shown on channel 1
     * and playLive(1) runs. While stopped, only the array changes, and start() applies it later.
     */
    private boolean handleOperateStream(Map<String, Object> newPropertyValue) {
        Object object = newPropertyValue.remove("PROP_STREAM_STATE");
        if (object == null) {
            return false;
        }
        try {
            Map<Integer, Boolean> streamStateMap = (Map<Integer, Boolean>) object;
            boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int channel : streamStateMap.keySet()) {
                boolean newState = streamStateMap.get(channel);
                if (newState != streamStates[channel]) {
                    streamStates[channel] = newState;
                    if (mIsStopped) {
                        continue;
                    }
                    if (newState) {
                        mRenderHelper.showLoading(channel);
                        playLive(channel);
                    } else {
                        stopLive();
                    }
                }
            }
            return true;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }
    }

    /**
     * The PROP_STREAM_TYPE value is a channel index, not a type. The stored type for that channel
     * flips between 0 and 1, for example 1 becomes 0. If the channel is playing, the server is
     * asked to switch to the new type.
     */
    private boolean handleSwitchStream(Map<String, Object> newPropertyValue) {

        Object object = newPropertyValue.remove("PROP_STREAM_TYPE");
        if (object == null) {
            return false;
        }
        try {
            int channel = (int) object;
            boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            final int[] streamTypes = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
            // Example: 0 becomes 1 and 1 becomes 0. Any other stored value is reduced modulo 2.
            final int newStreamType = ((streamTypes[channel] + 1) % 2);
            streamTypes[channel] = newStreamType;
            if (mIsStopped) {
                return true;
            }
            if (streamStates[channel]) {
                final int channel1 = channel;
                Map<String, String> parameter = mMonitorDevice.getProperty().getThirdProperty();
                OneNetAPIManager.getInstance().switchStream(parameter.get("key_master_key"), parameter.get("key_onenet_id"), channel, newStreamType, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Undoes the local flip after a transport failure; (newStreamType + 1) % 2
                        // is the previous type.
                        streamTypes[channel1] = (newStreamType + 1) % 2;
                    }

                    @Override
                    public void onResponse(Call call, int responseResultcode, Object responseObj) {
                        JSONObject inforamtion = JSONObject.parseObject(responseObj.toString());
                        int errno = inforamtion.getInteger("errno");
                        if (errno == 0) {
                            int cmdStatu = inforamtion
                                    .getJSONObject("data")
                                    .getInteger("cmd_status");
                            // Only a cmd_status of 2 replays the channel. A nonzero errno or
                            // another status leaves the new type stored without replaying.
                            if (2 == cmdStatu) {
                                playLive(channel1);
                            }
                        }
                    }
                });
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_TYPE is illegal");
        }
        newPropertyValue.remove("PROP_STREAM_TYPE");

        return true;
    }

    @Override
    public boolean isPlaying(int frateRate) {
        if (player == null) {
            return false;
        }
        // State 3 is the same state in which the state listener dismisses loading and clears
        // retryCount.
        return player.getPlayState() == 3;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> newPropertyValue) {
        // Each handler removes its own key, so super.onPropertyChanged receives only the remaining
        // properties.
        handleOperateStream(newPropertyValue);
        handleSwitchStream(newPropertyValue);
        super.onPropertyChanged(newPropertyValue);
    }

    @Override
    protected Object getProperty(String propName, int frameType) {
        Object value = null;

        switch (propName) {
            case "PROP_STREAM_STATE":
                // frameType is used as the channel index into the per-channel arrays.
                value = ((boolean[]) mPropertyValue.get(propName))[frameType];
                break;
            case "PROP_STREAM_TYPE":
                value = ((int[]) mPropertyValue.get(propName))[frameType];
                break;
            default:
                value = super.getProperty(propName, frameType);
                break;
        }
        return value;
    }

    @Override
    public Size getFrameSize(int frameType) {
        // The size comes from the shared player, whatever frameType is passed.
        int width = player.getVideoWidth();
        int height = player.getVideoHeight();
        return new Size(width, height);
    }

    /**
     * The player is built only once. The channel captured here is the one later error callbacks
     * report and retry, even when playLive is afterwards called for another channel.
     */
    private void initPlayer(final int channel) {
        if (player == null) {
            retryCount = 0;
            player = new LivePlayer();
            // The player starts muted; playLive sets the volume from the audio setting before each
            // prepare.
            player.setVolume(0f);
            player.setForceIFrame(true);
            // With external rendering, frames come through the listener below and are drawn by
            // mRenderHelper instead of by the player.
            player.setUseExternalRender(true);
            player.setOnExternalRenderListener(new OnExternalRenderListener() {

                @Override
                public void onVideoFrameUpdate(int width, int height, long timestamp) {
                    if (mIsStopped) {
                        return;
                    }
                    Yuv420pFrame yuvFrame = player.getYuvFrame();
                    if (yuvFrame == null) {
                        return;
                    }
                    ByteBuffer yuvByteBuffer = yuvFrame.getDirectBuffer();
                    if (yuvByteBuffer != null) {
                        byte[] data = yuvByteBuffer.array();
                        // The whole buffer array is passed as one texture from offset 0, together
                        // with the width and height the player reported.
                        mRenderHelper.renderVideoTexture(width, height, data, 0, data.length, 0, true, 0, 0, 0);
                    }

                }
            });
            player.setOnRenderedFirstFrameListener(new OnRenderedFirstFrameListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (mOnRenderedFirstFrameListener != null) {
                        mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, 0);
                    }
                }
            });
            player.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(PlayerException e) {

                    // Sub-code 1100 is routed to autoRetry. Every other error is reported at once
                    // with code -10.
                    if (e.getSubCode() == 1100) {
                        autoRetry(channel);
                        return;
                    }
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, channel);
                    }
                }
            });
            player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
                @Override
                public void onPlayerStateChange(int playerState) {
                    switch (playerState) {
                        case 2:
                            // Loading is always shown and dismissed on channel 0, whichever
                            // channel is playing.
                            mRenderHelper.showLoading(0);
                            break;
                        case 3:
                            mRenderHelper.dismissLoading(0);
                            retryCount = 0;
                            break;
                    }
                }
            });
            player.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Playback starts only after the asynchronous prepare started in playLive
                    // completes.
                    player.start();
                }
            });
        }
    }

    private void playLive(final int channel) {
        if (player == null) {
            initPlayer(channel);
        }
        // The master key and OneNet id come from the device's third-party properties and are
        // reused to build the URL.
        Map<String, String> keyMap = mMonitorDevice.getProperty().getThirdProperty();
        OneNetAPIManager.getInstance().getPlayAddress(
                keyMap.get("key_master_key"),
                keyMap.get("key_onenet_id"), channel, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failures and nonzero errno both report code 2. After stop, or
                        // without a device or listener, nothing is reported.
                        if (mIsStopped || mMonitorDevice == null || mOnPlayErrorListener == null) {
                            return;
                        }
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, 2, channel);
                    }

                    @Override
                    public void onResponse(Call call, int responseResultcode, Object responseObj) {
                        if (mIsStopped || mMonitorDevice == null) {
                            return;
                        }
                        JSONObject inforamtion = JSONObject.parseObject(responseObj.toString());
                        int errno = inforamtion.getInteger("errno");
                        if (errno != 0) {
                            if (mOnPlayErrorListener == null) {
                                return;
                            }
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, 2, channel);
                            return;
                        }
                        JSONObject data = inforamtion.getJSONObject("data");
                        String addr = data.getString("addr");
                        String accessToken = data.getString("accessToken");
                        String strings = String.format(PLAY_ADDRESS, addr, keyMap.get("key_onenet_id"), channel + 1, accessToken);
                        // The volume is re-applied on each play because the player was created
                        // muted.
                        player.setVolume(isAudioEnabled() ? 1.0f : 0.0f);
                        player.setDataSource(strings);
                        player.prepare();
                    }
                });
    }

    private void stopLive() {
        if (player != null) {
            player.stop();
        }
        // This also ends the duration reports, but mRecordFile and mTotalRecordDuration are left
        // unchanged.
        mHandler.removeCallbacks(runnable);
    }

    private void autoRetry(final int channel) {
        // Example: after three replays, retryCount is 3, so the next 1100 error reports code 2
        // instead of replaying.
        if (retryCount >= maxRetryCount) {
            if (mOnPlayErrorListener != null) {
                mOnPlayErrorListener.onPlayError(mMonitorDevice, 2, channel);
            }
        } else {
            retryCount++;
            playLive(channel);
        }
    }
}
