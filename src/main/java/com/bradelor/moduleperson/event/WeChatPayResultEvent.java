/*
 * Shares one listener for a WeChat pay result carried as an int, through a lazily created
 * instance. It is registered with setmOnWeChatPayResultListener and read with the getter, which is
 * null until set; each set replaces the previous listener.
 */
package com.bradelor.moduleperson.event;

public class WeChatPayResultEvent {

    private static WeChatPayResultEvent mWeChatPayResultEvent;

    static public WeChatPayResultEvent getInstance() {
        if (mWeChatPayResultEvent == null) {
            mWeChatPayResultEvent = new WeChatPayResultEvent();
        }
        return mWeChatPayResultEvent;
    }

    private OnWeChatPayResultListener mOnWeChatPayResultListener;

    public OnWeChatPayResultListener getOnWeChatPayResultListener(){
        return mOnWeChatPayResultListener;
    }

    public void setmOnWeChatPayResultListener(OnWeChatPayResultListener onWeChatPayResultListener){
        mOnWeChatPayResultListener = onWeChatPayResultListener;
    }

    public interface OnWeChatPayResultListener{
        void onWeChatPayResult(int payResult);
    }
}
