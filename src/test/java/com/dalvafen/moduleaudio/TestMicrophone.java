package com.dalvafen.moduleaudio;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** The tests' microphone: Robolectric's AudioRecord reads a 400 Hz tone or silence, at a real microphone's pace. */
public final class TestMicrophone {

    /** 20 ms at 8 kHz, 16-bit little-endian: eight whole periods of the tone, so every frame is alike. */
    public static final byte[] TONE_FRAME = new byte[320];

    static {
        for (int i = 0; i < TONE_FRAME.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * i / 20));
            TONE_FRAME[2 * i] = (byte) sample;
            TONE_FRAME[2 * i + 1] = (byte) (sample >> 8);
        }
    }

    private static volatile boolean sTone;
    private static final AtomicInteger sReads = new AtomicInteger();

    /** From now on the microphone hears the tone, or silence. */
    public static void hear(boolean tone) {
        sTone = tone;
        sReads.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(size / 16); // 16 bytes a millisecond
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = sTone ? TONE_FRAME[i % TONE_FRAME.length] : 0;
                }
                sReads.incrementAndGet();
                return size;
            }
        });
    }

    /** Reads since the last hear(). */
    public static int reads() {
        return sReads.get();
    }
}
