/*
 * Shares one listener for a resource refresh that carries an int resource type, through a lazily
 * created instance. Code registers with the setter, and the raising side reads the getter, which
 * is null until set, then calls onResourceRefresh.
 */
package com.bradelor.moduleperson.event;

public class ResourceRefreshEvent {

    private static ResourceRefreshEvent mResourceRefreshEvent;

    static public ResourceRefreshEvent getInstance() {
        if (mResourceRefreshEvent == null) {
            mResourceRefreshEvent = new ResourceRefreshEvent();
        }
        return mResourceRefreshEvent;
    }

    private OnResourceRefreshListener mOnResourceRefreshListener;

    public OnResourceRefreshListener getOnResourceRefreshListener(){
        return mOnResourceRefreshListener;
    }

    public void setOnResourceRefreshListener(OnResourceRefreshListener onResourceRefreshListener){
        mOnResourceRefreshListener = onResourceRefreshListener;
    }

    public interface OnResourceRefreshListener{
        void onResourceRefresh(int resourceType);
    }
}
