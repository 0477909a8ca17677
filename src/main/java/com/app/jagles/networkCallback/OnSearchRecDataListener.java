/*
 * Callback contract passing a search status, a channel index and a year, month and day.
 */
package com.app.jagles.networkCallback;

public interface OnSearchRecDataListener {
    void OnSearchRecData(int status, int channelIndex, int year, int month, int day);
}
