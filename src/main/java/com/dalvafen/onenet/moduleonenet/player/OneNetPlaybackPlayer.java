/*
 * Plays a OneNet device's recorded video from a start time in seconds, drawn by a renderer tied to
 * a GL surface view. bindSurfaceView must run before start, since start shows loading on that
 * renderer. Each of start, pause, resume and stop asks the device only after the base player
 * accepts the change. Renderers live in sRenders keyed by the view's hash code, so a view keeps
 * one renderer across players until release drops it. Capture always reports failure, and the
 * recording calls do nothing.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.view.SurfaceView;

import com.app.jagles.player.JARenderHelper;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;

/**
 * Playback of a OneNet device's records from the time in {@link #PROP_PLAYBACK_TIME} (seconds):
 * the device is asked to play, pause, resume and stop; frames are shown by the renderer of the
 * bound view. Recording and capturing are not offered in playback.
 */
public class OneNetPlaybackPlayer extends DevicePlayer {

    private JAGLSurfaceView mJAGLSurfaceView;
    private JARenderHelper mRenderHelper;

    public OneNetPlaybackPlayer(OneNetDevice device) {
        super(device);
        // Default start time: a start before any time is set plays from 0, and the unboxing cast
        // in start finds a value.
        mPropertyValue.put(PROP_PLAYBACK_TIME, 0);
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView surface) {
        // A running player keeps its current view; the caller gets null.
        if (mIsStarted) {
            return null;
        }
        if (!(surface instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        mJAGLSurfaceView = (JAGLSurfaceView) surface;
        super.bindSurfaceView(mJAGLSurfaceView);
        // A renderer already made for this view is reused rather than building a second one.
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
    public int getType() {
        return TYPE_PLAYBACK;
    }

    @Override
    public boolean start() {
        if (super.start()) {
            int startTime = (int) mPropertyValue.get(PROP_PLAYBACK_TIME);
            mRenderHelper.showLoading(0);
            mMonitorDevice.startPlayback(0, 0, startTime);
            return true;
        }
        return false;
    }

    @Override
    public boolean pause() {
        if (super.pause()) {
            mMonitorDevice.pausePlayback(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (super.resume()) {
            mMonitorDevice.resumePlayback(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (super.stop()) {
            mMonitorDevice.stopPlayback(0);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        if (!shouldRelease()) {
            return;
        }
        stop();
        // Only a renderer still registered under this view's hash is released, and it leaves the
        // map first. stop runs before it, so playback has ended before the renderer goes.
        if (mJAGLSurfaceView != null && sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
            sRenders.remove(mJAGLSurfaceView.hashCode());
            mRenderHelper.release();
        }
        mRenderHelper = null;
        mJAGLSurfaceView = null;
        super.release();
    }

    @Override
    public void capture(String targetPath, int screenIdx, int opCmd) {
        // Each capture callback hears false at once and no file is written.
        if (mCaptureCallbackList != null) {
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(false, screenIdx, opCmd);
            }
        }
    }

    @Override
    public void startRecording(String targetPath, int screenIdx) {
    }

    @Override
    public boolean stopRecording(int screenIdx, boolean isKeepFile) {
        return false;
    }

    @Override
    public boolean isRecording(int screenIdx) {
        return false;
    }

    @Override
    public int getRecordingDuration(int screenIdx) {
        return -1;
    }

    @Override
    public int getAllStreamSpeed() {
        return mMonitorDevice == null ? 0 : mMonitorDevice.getAllStreamSpeed();
    }
}
