/*
 * Converts dp and sp to pixels by multiplying by the display density, and pixels back to sp by
 * dividing; results stay unrounded floats.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Conversions between dp / sp and pixels for the current display.
 */
public class DisplayUtil {

    public static float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public static float sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font size, so density 2 with font scale 1.3 turns
        // 10 sp into 26 px.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }

    public static float px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }
}
