/*
 * Callback contract passing two ints, what and Test, for recording events.
 */
package com.app.jagles.listener;

public interface RecordVideoListener {

    void OnRecordVideo(int what, int Test);
}
