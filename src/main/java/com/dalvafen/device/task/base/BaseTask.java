package com.dalvafen.device.task.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * 设备配置Task基类: one step of the add-device flow.
 * <p>
 * {@link #exec} hands the arguments to {@link #onTaskInit}, then (after the delay) runs
 * {@link #onTaskStart} on the main thread. The subclass reports through
 * {@link #requestComplete}, {@link #requestError} and {@link #requestTimeout}; the listener hears
 * of it on the main thread. A run that ends (done, failed, given up or stopped) gets
 * {@link #onTaskStop} to let go of what it holds. When the task was made with a timeout, {@link #onTaskTimeout} is
 * called that long after the start, for the subclass to decide. {@link #requestStop} stops the
 * task ({@link #onTaskStop}); reports of a stopped task are dropped.
 */
public abstract class BaseTask {

    private static final String TAG = "MyBaseTask";

    protected final Context mContext;
    protected volatile boolean mIsRunning;
    protected Thread mThread;

    private final DeviceSetupTag mTag;
    private final long mTimeoutDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnTaskChangedListener mCallback;
    private long mStartTime;
    private Enum mState = TaskStateHelper.COMMON.DEFAULT;
    /** Counts the runs, so that a timer of an earlier run does nothing. */
    private int mRunId;

    /**
     * @param tag     the step this task carries out
     * @param timeout time (ms) after which {@link #onTaskTimeout} is called; 0 for none
     */
    public BaseTask(Context context, DeviceSetupTag tag, int timeout) {
        mContext = context;
        mTag = tag;
        mTimeoutDuration = Math.max(0, timeout);
    }

    /**
     * Takes the arguments of a run.
     *
     * @return false when they are unusable; the task then does not start
     */
    protected abstract boolean onTaskInit(Object... params);

    protected abstract void onTaskStart();

    protected abstract void onTaskStop();

    /**
     * The timeout given at construction has passed since the start. The subclass reports what it
     * makes of it.
     */
    protected void onTaskTimeout() {
        LogcatUtil.d(TAG, "onTaskTimeout() " + mTag);
    }

    public final DeviceSetupTag getTag() {
        return mTag;
    }

    public long getTimeoutDuration() {
        return mTimeoutDuration;
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public Enum getState() {
        return mState;
    }

    protected void updateState(Enum state) {
        mState = state;
    }

    /**
     * Time since the task was started by {@link #exec}, ms.
     */
    public long getCostTime() {
        return mStartTime == 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    /**
     * Runs the task.
     *
     * @param delay ms to wait before the start
     * @return false when the arguments are unusable
     */
    public boolean exec(long delay, Object... args) {
        if (mIsRunning) {
            requestStop();
        }
        mState = TaskStateHelper.COMMON.DEFAULT;
        if (!onTaskInit(args)) {
            LogcatUtil.d(TAG, "exec() " + mTag + ": bad arguments");
            return false;
        }
        mIsRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        start(++mRunId, Math.max(0, delay));
        return true;
    }

    private void start(final int runId, long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsRunning || runId != mRunId) {
                    return;
                }
                onTaskStart();
                if (mTimeoutDuration > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRunning && runId == mRunId) {
                                onTaskTimeout();
                            }
                        }
                    }, mTimeoutDuration);
                }
            }
        }, delay);
    }

    /**
     * Stops the task; what it reports from now on is dropped.
     */
    public void requestStop() {
        if (!mIsRunning) {
            return;
        }
        end();
        onTaskStop();
    }

    /**
     * Stops the task and lets go of its listener.
     */
    public void release() {
        requestStop();
        mCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs the task again with the same arguments after the delay.
     */
    protected void requestRestart(long delay) {
        if (!mIsRunning) {
            return;
        }
        onTaskStop();
        start(++mRunId, Math.max(0, delay));
    }

    /**
     * Reports a result.
     *
     * @param finish true when the task is done (it stops), false when it goes on
     */
    protected void requestComplete(final Object data, final boolean finish) {
        if (!mIsRunning) {
            return;
        }
        if (finish) {
            end();
            onTaskStop();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskChanged(mTag, data, finish);
                }
            }
        });
    }

    /**
     * Reports a failure; the task stops.
     */
    protected void requestError(final Object data) {
        if (!mIsRunning) {
            return;
        }
        end();
        onTaskStop();
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskError(mTag, data);
                }
            }
        });
    }

    /**
     * Reports a timeout or a failure that may pass. Unless the listener gives the task up, it
     * runs again at once when {@code retry} is true; otherwise it stops.
     */
    protected void requestTimeout(final Object data, final boolean retry) {
        reportTimeout(data, retry ? 0 : -1);
    }

    /**
     * Reports a timeout or a failure that may pass. Unless the listener gives the task up, it
     * runs again after the delay (ms).
     */
    protected void requestTimeout(final Object data, final long retryDelay) {
        reportTimeout(data, Math.max(0, retryDelay));
    }

    private void reportTimeout(final Object data, final long retryDelay) {
        if (!mIsRunning) {
            return;
        }
        final int runId = mRunId;
        final long costTime = getCostTime();
        if (retryDelay < 0) {
            end();
            onTaskStop();
        }
        post(new Runnable() {
            @Override
            public void run() {
                boolean giveUp = mCallback == null || mCallback.onTaskTimeout(mTag, data, costTime);
                if (retryDelay < 0 || !mIsRunning || runId != mRunId) {
                    return;
                }
                if (giveUp) {
                    requestStop();
                } else {
                    requestRestart(retryDelay);
                }
            }
        });
    }

    private void end() {
        mIsRunning = false;
        mRunId++;
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
