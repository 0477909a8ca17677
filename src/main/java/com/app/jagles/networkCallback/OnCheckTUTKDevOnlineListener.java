/*
 * Callback contract passing a connect index and a uid for a TUTK online check.
 */
package com.app.jagles.networkCallback;

public interface OnCheckTUTKDevOnlineListener {
    void OnCheckTutkDevOnline(int connectIndex, String uid);
}
