// Stand-in for the Aliyun LinkVisual media SDK's live player (com.aliyun.iotx.linkvisual.media.video.player.LivePlayer); no public registry serves the SDK.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;

import java.io.File;

/**
 * Stand-in for the Aliyun LinkVisual media SDK's live player
 * (com.aliyun.iotx.linkvisual.media.video.player.LivePlayer); no public registry serves the SDK.
 * It keeps its settings and listeners but opens no stream: prepare() reports, on the main thread,
 * that the source can't be played, and the player stays idle.
 */
public class LivePlayer {

    /** Play states, as the SDK numbers them. */
    public static final int STATE_IDLE = 1;

    /** Sub code of the error prepare() reports. */
    public static final int SUB_CODE_SOURCE_UNREACHABLE = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mDataSource;

    private OnErrorListener mOnErrorListener;

    public void setVolume(float volume) {
    }

    public void setForceIFrame(boolean forceIFrame) {
    }

    public void setUseExternalRender(boolean useExternalRender) {
    }

    public void setOnExternalRenderListener(OnExternalRenderListener listener) {
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setDataSource(String url) {
        mDataSource = url;
    }

    public void prepare() {
        final String source = mDataSource;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(new PlayerException(SUB_CODE_SOURCE_UNREACHABLE,
                            "stand-in player opens no stream: " + source));
                }
            }
        });
    }

    public void start() {
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        mOnErrorListener = null;
    }

    public int getPlayState() {
        return STATE_IDLE;
    }

    public Yuv420pFrame getYuvFrame() {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean snapShotToFile(File file) {
        return false;
    }

    public boolean startRecordingContent(File file) {
        return false;
    }

    public boolean stopRecordingContent() {
        return false;
    }

    public long getCurrentRecordingContentDuration() {
        return 0;
    }
}
