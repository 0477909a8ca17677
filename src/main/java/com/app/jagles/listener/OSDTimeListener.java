/*
 * Callback contract passing an OSD time value and a channel number.
 */
package com.app.jagles.listener;

public interface OSDTimeListener {
    void onOSDTimeListener(int time,int channel);
}
