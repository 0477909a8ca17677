/*
 * Callback contract with one method that receives incoming audio bytes.
 */
package com.app.jagles.networkCallback;

public interface OnAudioDataComeListener {
    void OnAudioDataCome(byte[] array);
}
