package com.app.jagles.audio;

/**
 * Stand-in for the device SDK's G.711 A-law encoder (com.app.jagles.audio.PCMA), done in Java
 * after ITU-T G.711.
 */
public class PCMA {

    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * Encodes samples from {@code in[offset]} on into {@code out}, at most {@code length} of them
     * and no more than both arrays hold.
     */
    public static void linear2alaw(short[] in, int offset, byte[] out, int length) {
        int count = Math.min(length, Math.min(in.length - offset, out.length));
        for (int i = 0; i < count; i++) {
            out[i] = linear2alaw(in[offset + i]);
        }
    }

    private static byte linear2alaw(short sample) {
        int pcm = sample >> 3;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}
