/*
 * Holds a single shared listener for the WX login result, reached through the lazily created
 * getInstance. The listener stays registered until it is replaced with another listener or with
 * null.
 */
package com.dalvafen.modulelogin.event;

public class WXLoginEvent {

    private static WXLoginEvent mEvent;
    private WXLoginListener mListener;

    public static WXLoginEvent getInstance() {
        if (mEvent == null) {
            mEvent = new WXLoginEvent();
        }
        return mEvent;
    }

    public WXLoginEvent() {

    }

    public WXLoginListener getWXLoginListener() {
        return mListener;
    }

    public void setWXLoginListener(WXLoginListener listener) {
        mListener = listener;
    }

    public interface WXLoginListener {

        void wxLoginSuccessCallback(int wxLoginErrCode);

        void wxLoginFailCallback(String msg);

    }
}
