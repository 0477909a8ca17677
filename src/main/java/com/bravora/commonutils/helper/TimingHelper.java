/*
 * Keeps one shared ValueAnimator that counts from 0 up to a set number of seconds over that many
 * seconds and passes each integer value to a single listener. instance() builds it on first use,
 * after which setTiming, startTiming and stopTiming all act on that one animator.
 */
package com.bravora.commonutils.helper;

import android.animation.ValueAnimator;

//定时 可以不断切换 前进
public class TimingHelper {
    private static TimingHelper mHelper;
    private ValueAnimator mValueAnimator;

    /**
     * Lazily creates the one instance and its animator, so every caller shares the same timer and
     * listener.
     */
    public  static TimingHelper instance() {
        if (mHelper == null) {
            mHelper = new TimingHelper();
            mHelper.createTiming();
        }
        return mHelper;
    }

    public void startTiming() {
        mValueAnimator.start();
    }

    public boolean isStarting() {
        return mValueAnimator.isRunning();
    }

    public void stopTiming() {
        mValueAnimator.cancel();
        mValueAnimator.end();
    }

    private int mTime = 15;

    /**
     * Changes range and length together, e.g. 30 gives values 0 to 30 over 30000 ms.
     */
    public void setTiming(int seconds) {
        mTime = seconds;
        if (mValueAnimator != null) {
            mValueAnimator.setIntValues(0, mTime);
            mValueAnimator.setDuration(mTime * 1000);//单位为毫秒
        }
    }

    public void createTiming() {
        mValueAnimator = ValueAnimator.ofInt(0, mTime);
        mValueAnimator.setDuration(mTime * 1000);//单位为毫秒
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值，整型，0 到 mTime 之间
                int currentValue = (int) animation.getAnimatedValue();
                // The animator calls back every frame, so the same whole second can arrive several
                // times; nothing is sent while no listener is set.
                if (mOnTimeListener != null)
                    mOnTimeListener.onTiming(currentValue);
            }
        });
    }

    private OnTimingListener mOnTimeListener;

    public interface OnTimingListener {
        void onTiming(int seconds);
    }

    public void setOnTimingListener(OnTimingListener listener) {
        this.mOnTimeListener = listener;
    }
}
