/*
 * Contract for cached display options, daylight-saving and timezone values, and live or playback
 * enablement. Unlike the int offsets, getTimezone returns a boxed Integer.
 */
package com.dalvafen.modulelist.absInterface;

public interface DisplayAPI {

    DisplayOption getCache();

    int getDST();

    int getDSTOffset();

    Integer getTimezone();

    int getTimezoneOffset();

    boolean isLiveEnabled();

    boolean isPlaybackEnabled();

    void reset();
}
