/*
 * Callback contract passing a flag, a width and a high value for a captured image.
 */
package com.app.jagles.listener;

public interface HWDecoderCaptureLinstener {
    void OnCaptureImage(int flag,int width,int high);
}
