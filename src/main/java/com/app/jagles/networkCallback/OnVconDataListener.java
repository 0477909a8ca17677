/*
 * Callback contract with two methods: channel data with a byte array and identity, and resend
 * results.
 */
package com.app.jagles.networkCallback;

public interface OnVconDataListener {
    void OnVconData(int channelIndex, byte[] typeIndex, String identity);


    void OnVconResendData(int result, int video, int connectIndex, int channelIndex, int data, int Length);
}
