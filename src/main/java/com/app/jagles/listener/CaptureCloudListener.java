/*
 * Callback contract that reports the width and height of a captured image.
 */
package com.app.jagles.listener;

public interface CaptureCloudListener {
    void OnCaptureImage(int width, int height);
}
