/*
 * Callback contract delivering one alarm message: channel, type, times, description, id, value,
 * width, height and data bytes.
 */
package com.app.jagles.networkCallback;

public interface OnPullAlarmmsgListener {
    void OnPullAlarmmsg(int channel, int type, long time, String description, String id, int year, int month, int day, int hour, int minute, int second, float value, int width, int height, byte[] data);
}
