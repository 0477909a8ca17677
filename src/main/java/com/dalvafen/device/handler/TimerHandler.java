package com.dalvafen.device.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 计时器: counts seconds on the main thread. Each second the listener gets the new value; a
 * positive answer replaces the count (so the screen may move it), 0 keeps it. When a timeout is set and
 * the count reaches it, the listener's {@link OnTimerChangedListener#onTimeout} decides: true
 * keeps counting, false stops the timer.
 */
public class TimerHandler extends Handler {

    private static final int MSG_TICK = 1;
    private static final long TICK_MILLIS = 1000L;

    private OnTimerChangedListener mListener;
    private int mTimeout;
    private int mValue;
    private boolean mRunning;

    public interface OnTimerChangedListener {
        /**
         * @return true to keep counting, false to stop
         */
        boolean onTimeout(TimerHandler handler);

        /**
         * @return a value to count on from, or 0 to keep the count
         */
        int onValueChanged(TimerHandler handler, int value);
    }

    public TimerHandler() {
        super(Looper.getMainLooper());
    }

    public void setOnTimerChangedListener(OnTimerChangedListener listener) {
        mListener = listener;
    }

    /**
     * @param timeout the count (seconds) at which the listener hears of the timeout; 0 for none
     */
    public void setTimeout(int timeout) {
        mTimeout = Math.max(0, timeout);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Counts on from the given value, the first tick one second from now.
     */
    public void start(int first) {
        mValue = first;
        mRunning = true;
        removeMessages(MSG_TICK);
        sendEmptyMessageDelayed(MSG_TICK, TICK_MILLIS);
    }

    /**
     * Holds the count where it is.
     */
    public void pause() {
        mRunning = false;
        removeMessages(MSG_TICK);
    }

    /**
     * Stops the count and sets it back to 0.
     */
    public void stop() {
        pause();
        mValue = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK || !mRunning) {
            return;
        }
        mValue++;
        if (mListener != null) {
            int value = mListener.onValueChanged(this, mValue);
            if (value > 0) {
                mValue = value;
            }
        }
        if (mTimeout > 0 && mValue >= mTimeout) {
            boolean goOn = mListener != null && mListener.onTimeout(this);
            if (!goOn) {
                pause();
                return;
            }
        }
        if (mRunning) {
            sendEmptyMessageDelayed(MSG_TICK, TICK_MILLIS);
        }
    }
}
