/*
 * Callback contract passing a year, month, day, TimeEntertal value and channel.
 */
package com.app.jagles.listener;

public interface SearchRecDataListener {
    void OnSearchRecDataListener(int year, int month, int day, int TimeEntertal, int channel);
}
