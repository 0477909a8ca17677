/*
 * Data callback contract with three methods: per-frame width, height, size, offset and timestamp,
 * a set of fish parameters with a byte array and type, and a width, height and midDate variant.
 */
package com.app.jagles.listener;

/**
 * 数据监听回调
 */
public interface OnFrameOSDListener {

    void onFrameOSD(int width, int height, long dataSize, int mbSize, int offset, long TimeStamp);

    void onFishParam(float param_shift_x, float param_shift_y, float param_a, float param_b, float param_c, float param_d, byte[] param_e, int param_type, int fisheye_correct_plugin_len);

    void onOOBFrameOSD(int width, int height, long midDate);
}
