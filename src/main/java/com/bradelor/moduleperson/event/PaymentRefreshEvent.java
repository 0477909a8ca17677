/*
 * Keeps one shared listener for an argument-free onServiceRefresh callback in a lazily created
 * instance. The accessors named getOnResourceRefreshListener and setOnResourceRefreshListener read
 * and write this OnPaymentRefreshListener, which stays null until set and is replaced on each set.
 */
package com.bradelor.moduleperson.event;

public class PaymentRefreshEvent {

    private static PaymentRefreshEvent mPaymentRefreshEvent;

    static public PaymentRefreshEvent getInstance() {
        if (mPaymentRefreshEvent == null) {
            mPaymentRefreshEvent = new PaymentRefreshEvent();
        }
        return mPaymentRefreshEvent;
    }

    private OnPaymentRefreshListener mOnPaymentRefreshListener;

    public OnPaymentRefreshListener getOnResourceRefreshListener(){
        return mOnPaymentRefreshListener;
    }

    public void setOnResourceRefreshListener(OnPaymentRefreshListener onResourceRefreshListener){
        mOnPaymentRefreshListener = onResourceRefreshListener;
    }

    public interface OnPaymentRefreshListener{
        void onServiceRefresh();
    }
}
