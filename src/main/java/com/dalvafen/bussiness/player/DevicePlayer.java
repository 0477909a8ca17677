/*
 * Abstract player bound to a MonitorDevice, layering device checks, per-surface frame sizes,
 * replay mode and a reuse counter on Player's start/stop state. The constructor requires a device.
 * start additionally demands it is still bound, and release detaches from it before the base
 * clears the surface. reuse and shouldRelease pair up so a shared instance is torn down only after
 * every extra reuse has been balanced.
 */
package com.dalvafen.bussiness.player;

import android.util.SparseArray;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.bravora.commonutils.pojo.Size;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc : 请求Device的播放器
 */
public abstract class DevicePlayer extends Player {
    /**
     * Error codes are all negative, so callers can tell them apart from zero or positive results.
     */
    public static final int ERR_ACTIVECLOSE = -120;
    public static final int ERR_BATTERY_5_LESS = -90;//电池电量小于5
    public static final int ERR_BROKEN = -70;
    public static final int ERR_DISCONNECTED = -50;
    public static final int ERR_DORMANCY = -60;
    public static final int ERR_EXPIRED = -100;
    public static final int ERR_FAILED = -10;
    public static final int ERR_STREAM_DISABLED = -40;
    public static final int ERR_TIMEOUT = -110;
    public static final int ERR_AUTH_FAILED = -20;//登录鉴权失败
    public static final int ERR_CONNECTION_FULL = -30;//连接已满
    public static final int ERR_CACHE_FAILED = -140;
    public static final int ERR_NOFLOW = -130;
    public static final int REPLAY_MODE_FAST = 1;
    public static final int REPLAY_MODE_NORMAL = 0;
    public static final String PROP_PLAYBACK_STATE = "PROP_PLAYBACK_STATE";
    public static final String PROP_PLAYBACK_TIME = "PROP_PLAYBACK_TIME";
    public static final String PROP_PLAYBACK_LOCAL_TIME = "PROP_PLAYBACK_LOCAL_TIME";
    public static final String PROP_STREAM_STATE = "PROP_STREAM_STATE";
    public static final String PROP_STREAM_TYPE = "PROP_STREAM_TYPE";
    public static final String PROP_CHANNEL = "PROP_CHANNEL";
    /**
     * Static, so every DevicePlayer instance shares this one map.
     */
    protected static SparseArray<Object> sRenders = new SparseArray<>();
    /**
     * Keyed by surface hash code, the same key release uses when detaching.
     */
    protected final SparseArray<Size> mFrameSizes;
    protected MonitorDevice mMonitorDevice;
    /**
     * -1 marks a sample rate that has not been set yet.
     */
    protected int mAudioSampleRate = -1;
    /**
     * Reuse counter: the constructor raises it to 1 and records that value in mCreatedLockNum as
     * the baseline.
     */
    private final AtomicInteger mLockNum = new AtomicInteger(0);
    private int mCreatedLockNum;
    protected int mCurrentReplayMode = REPLAY_MODE_NORMAL;

    public DevicePlayer(MonitorDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("device is null!");
        }
        mMonitorDevice = device;
        mFrameSizes = new SparseArray<>();
        mCreatedLockNum = mLockNum.incrementAndGet();
    }

    @Override
    public void release() {
        if (mMonitorDevice != null) {
            // Must run before super.release(), which nulls mSurfaceView; with no surface the key 0
            // is used.
            mMonitorDevice.detachPlayer(mSurfaceView == null ? 0 : mSurfaceView.hashCode(), this);
            mMonitorDevice = null;
        }
        super.release();
    }

    @Override
    public boolean start() {
        // The device check runs only when the base actually starts, so a release followed by start
        // throws here.
        if (super.start()) {
            if (mMonitorDevice == null) {
                throw new IllegalStateException("device not bind!");
            }
            return true;
        }
        return false;
    }

    @Override
    public Size getFrameSize(int surfaceHashCode) {
        // SparseArray.get returns null when no size was stored for that surface key.
        return mFrameSizes.get(surfaceHashCode);
    }

    public void reuse() {
        mLockNum.incrementAndGet();
    }

    /**
     * Each call above the baseline consumes one reuse and returns false. Example: baseline 1,
     * reuse() twice gives 3; calls return false (2), false (1), then true.
     */
    protected boolean shouldRelease() {
        if ((mCreatedLockNum) != mLockNum.get()) {
            mLockNum.decrementAndGet();
            return false;
        }
        return true;
    }

    /**
     * Values other than REPLAY_MODE_NORMAL or REPLAY_MODE_FAST are silently ignored, keeping the
     * current mode.
     */
    public void setReplayMode(int replayMode) {
        if (replayMode != REPLAY_MODE_NORMAL && replayMode != REPLAY_MODE_FAST) {
            return;
        }
        mCurrentReplayMode = replayMode;
    }

    public int getCurrentReplayMode() {
        return mCurrentReplayMode;
    }

    public boolean isHardwareOn() {
        return false;
    }

    public boolean isPlaying(int surfaceViewId) {
        return true;
    }
}
