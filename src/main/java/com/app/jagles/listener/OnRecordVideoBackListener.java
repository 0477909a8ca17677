/*
 * Callback contract passing a recorded size as a long and an int end flag.
 */
package com.app.jagles.listener;

public interface OnRecordVideoBackListener {
    void OnRecordBack(long size, int EndFlag);
}
