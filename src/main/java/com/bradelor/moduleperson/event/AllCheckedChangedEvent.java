/*
 * Keeps one shared listener slot for an all-checked flag plus an int mode in a lazily created
 * instance. Callers register with the setter, and the raising side reads the getter, which stays
 * null until set; setting again replaces the earlier listener.
 */
package com.bradelor.moduleperson.event;

public class AllCheckedChangedEvent {

    private static AllCheckedChangedEvent mAllCheckedChangedEvent;

    static public AllCheckedChangedEvent getInstance() {
        if (mAllCheckedChangedEvent == null) {
            mAllCheckedChangedEvent = new AllCheckedChangedEvent();
        }
        return mAllCheckedChangedEvent;
    }

    private OnAllCheckedChangedListener mOnAllCheckedChangedListener;

    public OnAllCheckedChangedListener getOnAllCheckedChangedListener(){
        return mOnAllCheckedChangedListener;
    }

    public void setOnAllCheckedChangedListener(OnAllCheckedChangedListener onAllCheckedChangedListener){
        mOnAllCheckedChangedListener = onAllCheckedChangedListener;
    }

    public interface OnAllCheckedChangedListener{
        void OnCheckedChanged(boolean checkedAll,int mode);
    }
}
