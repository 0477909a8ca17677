/*
 * Callback contract that reports device info retrieval as a single boolean result.
 */
package com.app.jagles.networkCallback;

public interface OnDeviceInfoListener {
    void OnDeviceInfo(boolean result);
}
