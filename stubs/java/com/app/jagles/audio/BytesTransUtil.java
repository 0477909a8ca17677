package com.app.jagles.audio;

/**
 * Stand-in for the device SDK's byte helper (com.app.jagles.audio.BytesTransUtil): turns 16-bit
 * little-endian PCM bytes into samples.
 */
public class BytesTransUtil {

    public static short[] Bytes2Shorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }
}
