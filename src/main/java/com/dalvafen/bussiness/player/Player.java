/*
 * Base player tracking start, pause and stop flags, a bound SurfaceView, listeners and a typed
 * property map. A surface must be bound before the first start, and binding is ignored once
 * started. Property changes flow from PlayProperty.commit through the operator created in
 * initProperty into onPropertyChanged, which updates only keys already registered. release nulls
 * the surface, the capture callback list and every listener.
 */
package com.dalvafen.bussiness.player;

import android.view.SurfaceView;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayCompletionListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnPlayStateListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.player.listener.PlayPropertyOperator;
import com.bravora.commonutils.pojo.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : 播放器接口
 */
public abstract class Player {
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_PLAYBACK = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_CLOUD = 3;
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final String PROP_SCREEN_ON = "PROP_SCREEN_ON";
    public static final String PROP_HARDWARE_ON = "PROP_HARDWARE_ON";
    /**
     * Starts true, so the first start reports that work is needed. Volatile so other threads see
     * stop/start changes.
     */
    protected volatile boolean mIsStopped = true;
    protected boolean mIsPaused = false;
    protected OnRenderedFirstFrameListener mOnRenderedFirstFrameListener;
    protected OnPlayStateListener mOnPlayStateListener;
    /**
     * Set once by the first successful start and never cleared here; pause, resume and stop all
     * require it.
     */
    protected boolean mIsStarted;
    protected boolean mAudioEnabled;
    protected List<CaptureCallback> mCaptureCallbackList = new ArrayList<>();
    protected RecordCallback mRecordCallback;
    protected FrameResultListener mFrameResultListener;
    protected OnPlayErrorListener mOnPlayErrorListener;
    protected OnPlayCompletionListener mOnPlayCompletionListener;
    protected SurfaceView mSurfaceView;
    /**
     * Holds the registered keys and their current values; a value's class fixes which type later
     * updates must have.
     */
    protected Map<String, Object> mPropertyValue;
    private PlayProperty mPlayProperty;

    /**
     * initProperty runs before subclass constructor bodies, so subclasses such as HLSPlayer add
     * their keys after super().
     */
    public Player() {
        initProperty();
    }

    /**
     * Binding is accepted only before the first start; the base returns null as the render pipe.
     */
    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        if (!mIsStarted) {
            mSurfaceView = surfaceView;
        }
        return null;
    }

    /**
     * Throws when no surface is bound; otherwise the base returns null.
     */
    public RenderPipe getCurrentRender() {
        if (mSurfaceView == null) {
            throw new IllegalArgumentException("Exec bindSurfaceView() before!"); // 是否需要在此作空处理
        }
        return null;
    }

    public abstract int getType();

    public abstract Size getFrameSize(int surfaceViewId);

    public abstract void capture(String targetPath, int sreenIdx, int opCmd);

    public abstract void startRecording(String targetPath, int screenIdx);

    public abstract boolean stopRecording(int screenIdx, boolean isKeepFile);

    public abstract boolean isRecording(int screenIdx);

    public abstract int getRecordingDuration(int screenIdx);

    public abstract int getAllStreamSpeed();

    public void release() {
        mSurfaceView = null;
        mOnPlayStateListener = null;
        mOnRenderedFirstFrameListener = null;
        mCaptureCallbackList = null;
        mRecordCallback = null;
        mFrameResultListener = null;
        mOnPlayErrorListener = null;
        mOnPlayCompletionListener = null;
    }

    public final boolean isStopped() {
        return mIsStopped;
    }

    public final boolean isPaused() {
        return mIsPaused;
    }

    /**
     * Returns true on the first start or when restarting after stop. Example: a new player returns
     * true; a second call while running returns false; after stop() it returns true again. The
     * missing-surface check applies only to the first start.
     */
    public boolean start() {
        boolean needStart = mIsStopped;
        mIsStopped = false;
        if (!mIsStarted) {
            if (mSurfaceView == null) {
                throw new IllegalStateException("view not bind!");
            }
            mIsStarted = true;
            needStart = true;
        }
        return needStart;
    }

    /**
     * Succeeds only while started, running and not already paused; repeated calls return false.
     */
    public boolean pause() {
        if (mIsStarted && !mIsStopped && !mIsPaused) {
            mIsPaused = true;
            return true;
        }
        return false;
    }

    public boolean resume() {
        if (mIsStarted && !mIsStopped && mIsPaused) {
            mIsPaused = false;
            return true;
        }
        return false;
    }

    /**
     * Clears the pause flag too, so a later start does not resume in a paused state.
     */
    public boolean stop() {
        if (mIsStarted && !mIsStopped) {
            mIsStopped = true;
            mIsPaused = false;
            return true;
        }
        return false;
    }

    /**
     * The anonymous operator links PlayProperty back to this player: commits go to
     * onPropertyChanged and reads go to getProperty.
     */
    protected void initProperty() {
        mPropertyValue = new HashMap<>();
        mPropertyValue.put(PROP_SCREEN_ON, false);
        mPropertyValue.put(PROP_HARDWARE_ON, false);
        mPlayProperty = new PlayProperty();
        mPlayProperty.setOnPropertyOperator(new PlayPropertyOperator() {
            @Override
            public void onPropertyChanged(Map<String, Object> map) {
                Player.this.onPropertyChanged(map);
            }

            @Override
            public Object get(String property, int surfaceId) {
                return getProperty(property, surfaceId);
            }
        });
    }

    public PlayProperty getProperty() {
        return mPlayProperty;
    }

    public boolean isAudioEnabled() {
        return mAudioEnabled;
    }

    public void enableAudio(boolean enable) {
        mAudioEnabled = enable;
    }

    public final void setOnPlayerStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    public final void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        mOnRenderedFirstFrameListener = listener;
    }

    public void setFrameResultListener(FrameResultListener listener) {
        mFrameResultListener = listener;
    }

    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        mOnPlayErrorListener = listener;
    }

    /**
     * Duplicate callbacks, judged by equals, are added only once.
     */
    public void addCaptureCallback(CaptureCallback callback) {
        if (!mCaptureCallbackList.contains(callback)) {
            mCaptureCallbackList.add(callback);
        }
    }

    public final void setRecordCallback(RecordCallback recordCallback) {
        mRecordCallback = recordCallback;
    }

    public void setOnPlayCompletionListener(OnPlayCompletionListener listener) {
        mOnPlayCompletionListener = listener;
    }

    /**
     * Keys with no registered value are skipped. For a registered key the new value must have
     * exactly the same class. Example: PROP_SCREEN_ON holds Boolean false, so true is stored but
     * the string "1" throws IllegalArgumentException.
     */
    public void onPropertyChanged(Map<String, Object> map) {
        for (String key : map.keySet()) {
            Object value = mPropertyValue.get(key);
            if (value != null) {
                Object newValue = map.get(key);
                if (value.getClass() != newValue.getClass()) {
                    throw new IllegalArgumentException("value of " + key + " is illegal");
                }
                mPropertyValue.put(key, newValue);
            }
        }
    }

    /**
     * The base ignores surfaceId and returns the single shared value, or null for unknown keys.
     */
    protected Object getProperty(String property, int surfaceId) {
        return mPropertyValue.get(property);
    }
}
