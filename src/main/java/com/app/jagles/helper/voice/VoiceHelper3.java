/*
 * Manages one recorder, one playback track and one echo canceler at 8000 or 16000 Hz, usually
 * through the single instance returned by init(). create() rebuilds everything in a fixed order,
 * and a failed canceler can trigger one nested rebuild. startAudioRecord starts a thread that
 * calls the device, streams A-law frames and reports progress to an optional listener. A failed
 * call is reported as its state code, each sent frame as 1, and the end of the loop as 0.
 * endAudioRecord stops the recorder, which ends the loop because the recording state is no longer
 * RECORDING.
 */
package com.app.jagles.helper.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import com.app.jagles.audio.BytesTransUtil;
import com.app.jagles.audio.PCMA;
import com.app.jagles.connect.JAConnector;

public class VoiceHelper3 {
    private static final String TAG = "VoiceHelper3";
    /**
     * initData replaces this only with 8000 or 16000, so any other requested rate keeps the
     * previous one.
     */
    private int mSampleRate = 8000;
    //audio out
    private int mAudioOutChannel = AudioFormat.CHANNEL_OUT_MONO;
    //audio in
    private int mAudioInChannel = AudioFormat.CHANNEL_IN_MONO;

    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Minimum capture buffer size. The track is built with double this value.
     */
    private int mBufferSize = 0;

    /**
     * Static, so every instance shares the same track and recorder.
     */
    private static AudioTrack mAudioTrack;
    private static AudioRecord mAudioRecord;

    /**
     * -1 until a recorder supplies a session id. A failed recorder build leaves the previous value
     * in place.
     */
    private int mAudioSessionId = -1;
    /**
     * 320 bytes holds 160 16-bit samples, which is 20 ms at 8000 Hz.
     */
    private byte[] mPCM = new byte[320];

    /**
     * Stops initAEC from rebuilding more than once. reInit reports whether a rebuild happened.
     */
    private boolean isReInitAEC = false;

    private static VoiceHelper3 mInstance;

    private AcousticEchoCanceler mAcousticEchoCanceler = null;

    private Thread mAudioRecordThread = null;

    /**
     * Counts track creations, and is used only in the log.
     */
    private static int initAudioTrackCount;

    public OnCallResultListener mListener;

    public VoiceHelper3() {
        create(8000);
    }

    /**
     * Creates the shared instance on first use, which also runs create(8000).
     */
    public static VoiceHelper3 init() {
        if (mInstance == null) {
            mInstance = new VoiceHelper3();
        }
        return mInstance;
    }

    /**
     * Returns true when creating the canceler failed and initAEC rebuilt everything once.
     */
    public boolean reInit(int sampleRate) {
        isReInitAEC = false;
        create(sampleRate);
        return isReInitAEC;
    }

    /**
     * Setup order: size the buffers, release everything, build the recorder, then attach the
     * canceler. The track is released again because a nested create() from initAEC may already
     * have built one. The lock is reentrant, so that nested call does not block.
     */
    public synchronized void create(int sampleRate) {
        initData(sampleRate);
        release();
        initAudioRecord();
        initAEC();
        releaseAudioTrack();
        initAudioTrack();
    }

    /**
     * 640 bytes at 16000 Hz is also 20 ms of 16-bit mono audio.
     */
    private void initData(int sampleRate) {
        if (sampleRate == 8000 || sampleRate == 16000) {
            this.mSampleRate = sampleRate;
        }
        if (mSampleRate == 8000) {
            mPCM = new byte[320];
        } else if (mSampleRate == 16000) {
            mPCM = new byte[640];
        }

        // getMinBufferSize returns a negative error code for unsupported settings. The AudioRecord
        // constructor then throws, and initAudioRecord catches it.
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mAudioInChannel, mAudioFormat);
    }

    public void release() {
        releaseAudioTrack();
        releaseAudioRecord();
        releaseCanceler();
    }

    /**
     * stop throws IllegalStateException on a track that was never initialized. Catching it lets
     * release still run.
     */
    public synchronized void releaseAudioTrack() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void releaseCanceler() {
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.release();
            mAcousticEchoCanceler = null;
        }
    }

    private void releaseAudioRecord() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * On failure mAudioRecord stays null, because release() cleared it. initAEC and
     * startAudioRecord then do nothing.
     */
    private void initAudioRecord() {
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate, mAudioInChannel, mAudioFormat, mBufferSize);
            mAudioSessionId = mAudioRecord.getAudioSessionId();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "initAudioRecord: ---->" + mAudioSessionId);
    }

    /**
     * Bound to the recorder's session when an id exists, otherwise built standalone.
     */
    public AudioTrack initAudioTrack() {
        if (mAudioSessionId != -1) {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mAudioOutChannel, mAudioFormat, mBufferSize * 2, AudioTrack.MODE_STREAM, mAudioSessionId);
        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mAudioOutChannel, mAudioFormat, mBufferSize * 2, AudioTrack.MODE_STREAM);
        }
        initAudioTrackCount++;
        Log.i(TAG, "initAudioTrack: --->" + mAudioSessionId + "\t" + initAudioTrackCount);
        return mAudioTrack;
    }

    /**
     * If the platform offers echo cancellation but creation returns null, create() runs again
     * once. The second attempt sees the guard flag set and does not repeat.
     */
    private void initAEC() {
        if (mAudioRecord == null) {
            return;
        }
        if (AcousticEchoCanceler.isAvailable()) {
            mAudioSessionId = mAudioRecord.getAudioSessionId();
            mAcousticEchoCanceler = AcousticEchoCanceler.create(mAudioSessionId);
            Log.i(TAG, "initAEC: ----->" + mAcousticEchoCanceler + "\t" + isReInitAEC + "\t" + mAudioSessionId);
            if (mAcousticEchoCanceler != null) {
                mAcousticEchoCanceler.setEnabled(true);
                Log.i(TAG, "initAEC: check------>" + mAcousticEchoCanceler.getEnabled());
            } else {
                if (!isReInitAEC) {
                    isReInitAEC = true;
                    create(mSampleRate);
                }

            }
        }
    }

    /**
     * Lets a caller clear or set the one-rebuild guard.
     */
    public void setReInitAEC(boolean reInitAEC) {
        isReInitAEC = reInitAEC;
    }

    public synchronized AcousticEchoCanceler getAcousticEchoCanceler() {
        return mAcousticEchoCanceler;
    }

    public synchronized AudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * Nothing starts if there is no recorder or a thread is still referenced. Only endAudioRecord
     * clears that reference.
     */
    public void startAudioRecord(final String key, final int channel, final int index) {
        if (mAudioRecord == null) {
            return;
        }
        if (mAudioRecordThread != null) {
            return;
        }
        mAudioRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Hangs up on the key and index, then calls. A non-zero state goes to the
                // listener, and the thread ends without recording. The thread reference stays set
                // until endAudioRecord.
                JAConnector.handUpDeviceAudio(key, index);
                int state = JAConnector.callDeviceAudio(key, channel, index);
                Log.i(TAG, "startAudioRecord: ------>" + state);
                if (state != 0) {
                    if (mListener != null) {
                        mListener.onCallResult(state);
                    }
                    return;
                }
                // A failed start is only printed. The state check below then fails and the loop
                // ends at once.
                try {
                    mAudioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                while (true) {
                    Log.i(TAG, "startAudioRecord: ----getRecordingState-->" + mAudioRecord.getRecordingState());
                    // This is the only exit from the loop: once endAudioRecord stops the recorder,
                    // the state is no longer RECORDING.
                    if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        break;
                    }
                    // One A-law byte per 16-bit sample, so a 320-byte read becomes 160 bytes.
                    int len = mAudioRecord.read(mPCM, 0, mPCM.length);
                    if (len > 0) {
                        byte[] alawData = new byte[len / 2];
                        PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(mPCM), 0, alawData, alawData.length);
                        if (alawData.length > 0) {
                            if (mListener != null) {
                                mListener.onCallResult(1);
                            }
                            JAConnector.sendAudioPacket(key, alawData, alawData.length, 20, "G711A", mSampleRate, 16, 1, 2.0f, index);
                        }
                    }
                }
                // Hangs up and reports 0 once the loop has ended.
                JAConnector.handUpDeviceAudio(key, index);
                if (mListener != null) {
                    mListener.onCallResult(0);
                }
            }
        });
        mAudioRecordThread.start();

    }

    /**
     * Stopping the recorder makes the loop exit. Clearing the thread reference lets
     * startAudioRecord run again.
     */
    public void endAudioRecord(String connectKey, int channel, int index) {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecordThread = null;
        }
    }

    public void setOnCallResultListener(OnCallResultListener listener) {
        this.mListener = listener;
    }

    /**
     * States passed: the non-zero result of a failed call, 1 for each frame sent, and 0 when the
     * loop ends.
     */
    public interface OnCallResultListener {
        void onCallResult(int state);
    }
}
