/*
 * Callback contract passing a current time and an Allbuffer value for progress.
 */
package com.app.jagles.listener;

public interface PlayfileProgress {
    void OnProgress(int currentTime, int Allbuffer);
}
