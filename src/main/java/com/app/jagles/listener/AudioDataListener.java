/*
 * Callback contract with one method that receives audio data as a raw byte array.
 */
package com.app.jagles.listener;

public interface AudioDataListener {
    void OnAudioDataListener(byte[] array);
}
