/*
 * Records from the microphone while the text view is held down, runs each captured frame through
 * the AudProcessor singleton and writes the returned bytes to dst.pcm in an EchoTest folder on
 * external storage. A press configures and starts the processor, creates the file cache if needed
 * and starts an AudioCapture whose listener processes and writes each frame. A release stops
 * capture, stops the processor, forgets the config and closes the file. The listener runs on the
 * capture thread while press and release run on the UI thread.
 */
package com.dalvafen.moduleaudio;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.moduleaudio.aud.AudioCapture;
import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudProcessor;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private long mAgcHandle;
    private long mNsHandle;
    private long mVadHandle;
    private AudioCapture mCapture;
    private FileCache mFileCache;
    private AudConfig mAudConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tv = findViewById(R.id.sample_text);
        tv.setText(AudProcessor.getInstance().getVersion());
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to
                        // this listener, so the matching UP or CANCEL reaches release().
                        press();
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        release();
                        break;
                }
                return false;
            }
        });
    }

    private void press() {
        if (mFileCache == null) {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EchoTest";
            // Append is false, so each press after a release deletes the dst.pcm from the earlier
            // press and starts a fresh file.
            mFileCache = new FileCache(folder, "dst.pcm", false);
        }

        if (mAudConfig == null) {
            mAudConfig = new AudConfig.Builder().setSampleRate(AudioCapture.DEFAULT_SAMPLE_RATE).setVad(false).build();
        }
        int ret = AudProcessor.getInstance().config(mAudConfig);
        Log.e(TAG, "config: " + ret);
        // The same 320 is the byte length of every frame AudioCapture hands to the listener.
        ret = AudProcessor.getInstance().start(320);
        Log.e(TAG, "start: " + ret);
        if (mCapture == null) {
            mCapture = new AudioCapture();
            mCapture.setOnAudioFrameCapturedListener(new AudioCapture.OnAudioFrameCapturedListener() {
                @Override
                public void onAudioFrameCaptured(byte[] data, int sampleRate) {
                    byte[] result = AudProcessor.getInstance().process(data);
                    // Checked because release() may clear this field from the UI thread while a
                    // frame is still being handled on the capture thread.
                    if (mFileCache != null) {
                        mFileCache.writeData(result);
                    }
                }
            });
            mCapture.startCapture();
        }
    }

    private void release() {
        if (mCapture != null) {
            mCapture.stopCapture();
            mCapture = null;
        }
        int ret = AudProcessor.getInstance().stop();
        Log.e(TAG, "stop: " + ret);
        mAudConfig = null;

        if (mFileCache != null) {
            mFileCache.close();
            mFileCache = null;
        }
    }

}
