package com.bravora.modulemain.event;

/**
 * Holds the listener that refreshes the cloud resources once the custom switches turn cloud storage on.
 */
public class CloudRefreshEvent {

    private static final CloudRefreshEvent INSTANCE = new CloudRefreshEvent();

    private OnResourceRefreshListener mOnResourceRefreshListener;

    private CloudRefreshEvent() {
    }

    public static CloudRefreshEvent getInstance() {
        return INSTANCE;
    }

    public OnResourceRefreshListener getOnResourceRefreshListener() {
        return mOnResourceRefreshListener;
    }

    public void setOnResourceRefreshListener(OnResourceRefreshListener onResourceRefreshListener) {
        mOnResourceRefreshListener = onResourceRefreshListener;
    }

    public interface OnResourceRefreshListener {
        void onCloudRefresh();
    }
}
