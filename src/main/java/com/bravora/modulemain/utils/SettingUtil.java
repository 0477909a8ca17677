package com.bravora.modulemain.utils;

import android.content.Context;

import com.bravora.modulemain.R;

/**
 * Helpers of the device setting screens.
 */
public class SettingUtil {

    /**
     * @param signal a wireless signal strength, 0 to 100
     * @return the colour that shows it: the theme colour from 60, orange from 30, red below
     */
    public static int getDeviceSignal(Context context, int signal) {
        int color = signal >= 60 ? R.color.src_c1 : signal >= 30 ? R.color.src_c6 : R.color.src_c8;
        return context.getResources().getColor(color);
    }

    /**
     * @param signal a wireless signal strength, 0 to 100
     * @return the bars that show it, 0 (none) to 4
     */
    public static int getDeviceSignalLevel(int signal) {
        return signal <= 0 ? 0 : Math.min(4, signal / 25 + 1);
    }
}
