/*
 * Reads 16-bit mono PCM from an AudioRecord on a background thread in 320-byte chunks. Each chunk
 * is copied to rec.pcm in an EchoTest folder on external storage and passed, with the sample rate,
 * to an optional listener. startCapture builds and starts the record and the reading thread;
 * stopCapture ends the loop, releases the record and drops the listener. The thread and the caller
 * share mAudioRecord, mRecordFlag and the listener field, and the loop reads each into a local
 * before use because stopCapture may clear them.
 */
package com.dalvafen.moduleaudio.aud;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Environment;
import android.util.Log;

import com.dalvafen.moduleaudio.FileCache;

public class AudioCapture {

    private static final String TAG = AudioCapture.class.getSimpleName();
    /**
     * Static and public, so the one- and two-argument startCapture overloads overwrite it for
     * every instance, and the loop reports this value to the listener.
     */
    public static int DEFAULT_SAMPLE_RATE = 8000;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_SOURCE = MediaRecorder.AudioSource.MIC;

    private boolean mIsCaptureStarted = false;
    private volatile boolean mRecordFlag = false;
    private OnAudioFrameCapturedListener mAudioFrameCapturedListener;
    private volatile AudioRecord mAudioRecord;
    private AudioCaptureRunnable mCaptureRunnable;
    private int mMinBufferSize;
    private AcousticEchoCanceler mEchoCanceler;

    public boolean isCaptureStarted() {
        return mIsCaptureStarted;
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        mAudioFrameCapturedListener = listener;
    }

    public boolean startCapture() {
        return startCapture(DEFAULT_SOURCE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT);
    }

    public boolean startCapture(int sampleRateInHz, int audioSource) {
        DEFAULT_SAMPLE_RATE = sampleRateInHz;
        return startCapture(audioSource, sampleRateInHz, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT);
    }

    public boolean startCapture(int sampleRateInHz) {
        DEFAULT_SAMPLE_RATE = sampleRateInHz;
        return startCapture(DEFAULT_SOURCE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT);
    }

    public boolean startCapture(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {

        // A second start while running is refused; stopCapture has to come first.
        if (mIsCaptureStarted) {
            return false;
        }

        mMinBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (mMinBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return false;
        }

        if (mCaptureRunnable == null) {
            mCaptureRunnable = new AudioCaptureRunnable();
            // The loop skips reads until mAudioRecord is assigned and mRecordFlag is set below, so
            // starting the thread ahead of the record leaves it idle until then.
            new Thread(mCaptureRunnable).start();
        }

        // The record buffer is twice the reported minimum, e.g. a minimum of 640 bytes gives 1280.
        mAudioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, mMinBufferSize * 2);

        // On failure the record is released and the thread already started is told to exit, which
        // also closes its rec.pcm.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            if (mCaptureRunnable != null) {
                mCaptureRunnable.exit();
                mCaptureRunnable = null;
            }
            return false;
        }

        mAudioRecord.startRecording();
        mIsCaptureStarted = true;
        mRecordFlag = true;
        Log.e(TAG, "min buffer size: " + mMinBufferSize);
        return true;
    }

    public void stopCapture() {
        if (!mIsCaptureStarted) {
            return;
        }

        if (mCaptureRunnable != null) {
            mCaptureRunnable.exit();
            mCaptureRunnable = null;
        }

        if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mRecordFlag = false;
        }
        mAudioRecord.release();

        if (mEchoCanceler != null) {
            mEchoCanceler.release();
            mEchoCanceler = null;
        }

        mAudioRecord = null;
        mIsCaptureStarted = false;
        // A later startCapture therefore delivers frames to no one until
        // setOnAudioFrameCapturedListener is called again.
        mAudioFrameCapturedListener = null;
    }

    public int getAudioSeesionId() {
        if (mAudioRecord == null) {
            // -1 means no record exists, as before start or after stop.
            return -1;
        }
        return mAudioRecord.getAudioSessionId();
    }

    private class AudioCaptureRunnable implements Runnable {

        private volatile boolean mIsLoopExit = false;

        private byte[] mData;
        private int mRet;
        private FileCache mFileCache;

        public AudioCaptureRunnable() {
            // Append is false, so the rec.pcm of any earlier capture is discarded when this
            // runnable is made.
            mData = new byte[320];
            mFileCache = new FileCache(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EchoTest", "rec.pcm", false);
        }

        @Override
        public void run() {
            while (!mIsLoopExit) {
                AudioRecord record = mAudioRecord;
                if (record != null && mRecordFlag) {
                    mRet = record.read(mData, 0, mData.length);
                    // read returns a negative code on failure; such chunks are skipped and neither
                    // written nor delivered.
                    if (mRet == AudioRecord.ERROR_INVALID_OPERATION
                            || mRet == AudioRecord.ERROR_BAD_VALUE
                            || mRet == AudioRecord.ERROR) {
                        continue;
                    }
                    if (mFileCache != null) {
                        // The same array is refilled on every pass, so a listener that keeps the
                        // bytes past the callback has to copy them.
                        mFileCache.writeData(mData);
                    }
                    OnAudioFrameCapturedListener listener = mAudioFrameCapturedListener;
                    if (listener != null) {
                        listener.onAudioFrameCaptured(mData, DEFAULT_SAMPLE_RATE);
                    }
                }
            }

            // The file is closed on this thread, once exit() has ended the loop.
            if (mFileCache != null) {
                mFileCache.close();
                mFileCache = null;
            }
        }

        public void exit() {
            mIsLoopExit = true;
        }
    }

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData, int sampleRate);
    }

}
