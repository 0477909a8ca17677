/*
 * Drives the audio module's MainActivity while TestMicrophone hears its tone. Pressing the sample
 * text starts writing frames to EchoTest/dst.pcm on external storage, and releasing it stops the
 * writing. The test checks that the file stops growing after release and that it holds only whole
 * frames, each equal to TestMicrophone.TONE_FRAME.
 */
package com.dalvafen.moduleaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalvafen.eseecloud30.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The audio module's echo-test screen, on the native audio library's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EchoTestScreenTest {

    @Test
    public void holdingTheTextWritesTheProcessedFramesUntilLetGo() throws Exception {
        // The tone is set before the activity is created, so every read already returns tone data.
        // This call also resets the microphone's read count.
        TestMicrophone.hear(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView text = activity.findViewById(R.id.sample_text);
        // The label is checked before any touch, so a wrong text fails here rather than in the
        // recording part.
        assertEquals("JAAud stand-in 1.0", text.getText().toString());

        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        File written = new File(Environment.getExternalStorageDirectory(), "EchoTest/dst.pcm");
        // Five frames of 320 bytes each make 1600 bytes, enough to show that writing keeps going
        // while the text is held.
        AppRunner.waitFor(() -> written.length() >= 5 * TestMicrophone.TONE_FRAME.length, 3000);
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // A waitFor whose condition never holds only lets time pass. The first pause lets a write
        // already under way finish before the size is taken.
        AppRunner.waitFor(() -> false, 100);
        long size = written.length();
        // Another 200 ms with no growth shows that release really stopped the writing.
        AppRunner.waitFor(() -> false, 200);
        assertEquals("letting go stops the writing", size, written.length());

        byte[] frames = Files.readAllBytes(written.toPath());
        assertTrue(frames.length >= 5 * TestMicrophone.TONE_FRAME.length);
        // A length that divides evenly by the frame length means no partial frame was written.
        assertEquals(0, frames.length % TestMicrophone.TONE_FRAME.length);
        // Each 320-byte slice is compared on its own, so the tone must pass through every frame
        // unchanged.
        for (int i = 0; i < frames.length; i += TestMicrophone.TONE_FRAME.length) {
            assertArrayEquals(TestMicrophone.TONE_FRAME, Arrays.copyOfRange(frames, i, i + TestMicrophone.TONE_FRAME.length));
        }
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (1, 1) with no meta state. That is
        // enough for the text view to see a press and a release.
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }
}
