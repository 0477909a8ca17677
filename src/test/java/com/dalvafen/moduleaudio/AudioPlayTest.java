/*
 * Checks that AudioPlay refuses a second start while it is playing, hands two PCM buffers to the
 * Android audio track in the order they were put, and reports not playing once stopped.
 * Robolectric's audio-track shadow reports every write to a listener, which appends the bytes to
 * one stream. The test waits for all eight bytes to arrive before it stops the player.
 */
package com.dalvafen.moduleaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.moduleaudio.aud.AudioPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;

/** J28: PCM frames handed to the player reach the audio track in order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayTest {

    @Test
    public void pcmFramesArePlayedInOrderUntilStopped() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener can be called from the player's own thread, so each append takes the
        // stream's lock.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        AudioPlay player = new AudioPlay();
        assertTrue(player.startPlay(8000));
        // A start while already playing returns false, and the first session keeps running.
        assertFalse(player.startPlay(8000));
        byte[] first = {1, 2, 3, 4};
        byte[] second = {5, 6, 7, 8};
        player.putData(first);
        player.putData(second);
        // Stopping only after all eight bytes have arrived means the final comparison sees both
        // buffers. Stopping earlier could leave queued data unwritten.
        AppRunner.waitFor(() -> played.size() == 8, 3000);
        player.stopPlay();

        // The two buffers must come out joined in put order, four bytes each.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, played.toByteArray());
        assertFalse(player.isPlaying());
    }
}
