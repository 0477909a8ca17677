/*
 * Holds one process-wide OnPushInitListener. The instance is created on the first getInstance
 * call, when the nested Holder class is initialized, and class initialization ensures only one
 * instance exists.
 */
package com.calrilin.modulepush.event;

public class PushInitEvent {

    private PushInitEvent.OnPushInitListener mOnPushInitListener;

    public static PushInitEvent getInstance() {
        return PushInitEvent.Holder.instance;
    }

    public PushInitEvent.OnPushInitListener getOnPushInitListener() {
        return mOnPushInitListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnPushInitListener(PushInitEvent.OnPushInitListener onPushInitListener) {
        mOnPushInitListener = onPushInitListener;
    }

    public interface OnPushInitListener {
        public void onPushCallback();
    }

    private static final class Holder {
        private static final PushInitEvent instance = new PushInitEvent();

    }
}
