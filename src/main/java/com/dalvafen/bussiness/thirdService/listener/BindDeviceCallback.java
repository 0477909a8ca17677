package com.dalvafen.bussiness.thirdService.listener;

/**
 * Answer of a request to the third-party device platform, on the main thread.
 */
public interface BindDeviceCallback {

    /**
     * The platform could not be reached.
     */
    void onFailure();

    /**
     * The platform did it; data is its answer (JSON).
     */
    void onResponseSuccess(int code, String data);

    /**
     * The platform refused: its code and message.
     */
    void onResponseFail(int code, String msg);
}
