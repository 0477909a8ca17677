/*
 * Keeps two parallel sets of capture and playback objects as shared static state, one for 8 kHz
 * and one for 16 kHz, and streams microphone audio to a device as G.711 A-law. create() must run
 * first: it sets up the executor, then the recorders, then playback tracks bound to the recorders'
 * audio session ids, then echo cancelers on those sessions. Each startRecord method queues a task
 * that starts capture, calls the device through JAConnector, and then loops. Each pass reads a 20
 * ms PCM frame, converts it to A-law and sends it. The loop runs until the matching stopRecord
 * method clears its flag.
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

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceHelper2 {
    private static final String TAG = "VoiceHelper2";

    /**
     * Set to true by create().
     */
    public static boolean isCreated;

    /**
     * Taken from ThreadPool. startRecord8K fills it lazily if it is missing, but startRecord16K
     * assumes create() or startRecord8K has already set it.
     */
    private static ThreadPoolExecutor mExecutor;

    /**
     * Both rates capture 16-bit mono PCM, so each sample takes 2 bytes of a frame buffer.
     */
    private static int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static int mChangeConfig = AudioFormat.CHANNEL_IN_MONO;
    private static final int mSampleRate8K = 8000;
    private static AudioRecord mAudioRecord8K;
    private static AudioTrack mAudioTrack8K;
    private static byte[] mPCM8K;
    private static AcousticEchoCanceler mAcousticEchoCanceler8k;
    /**
     * -1 means no session id has been read yet. initAudioTrack uses this to choose between the
     * session-bound and the plain AudioTrack constructor.
     */
    private static int mAudioSessionId8K = -1;
    /**
     * Minimum capture buffer size for 8 kHz. The playback track is sized at twice this value.
     */
    private static int mRecorderBufferSize8K = -1;

    private static final int mSampleRate16K = 16000;
    private static AudioRecord mAudioRecord16k;
    private static AudioTrack mAudioTrack16K;
    private static byte[] mPCM16K;
    private static AcousticEchoCanceler mAcousticEchoCanceler16K;
    private static int mAudioSessionId16K = -1;
    private static int mRecorderBufferSize16K = -1;


    /**
     * Capture-loop flags. startRecord sets them only after a successful device call, and
     * stopRecord clears them to end the loop.
     */
    private static AtomicBoolean isStartRecord8K = new AtomicBoolean();
    private static AtomicBoolean isStartRecord16K = new AtomicBoolean();
    private static AtomicBoolean isSendAudio8K = new AtomicBoolean();
    /**
     * The channel and index of the last session started. stopRecord16K uses mCurrentIndex16K to
     * hang up.
     */
    private static int mCurrentChannel8K = 0;
    private static int mCurrentIndex8K = 0;
    private static int mCurrentChannel16K = 0;
    private static int mCurrentIndex16K = 0;

    /**
     * Cleared at the start of each 8 kHz session.
     */
    private static ConcurrentLinkedQueue<byte[]> mAudioQueue8K = new ConcurrentLinkedQueue<>();


    /**
     * The order matters: initAudioTrack reads session ids from the recorders, and initAEC attaches
     * to those ids. Passing false builds recorders only where none exist yet.
     */
    public static void create() {
        isCreated = true;
        //init executor
        initThreadPool();
        initAudioRecord(false);
        initAudioTrack();
        initAEC();

    }

    /**
     * The parameter hides the static isCreated. Passing true rebuilds both recorders even if they
     * exist. Frames are 320 bytes at 8 kHz and 640 bytes at 16 kHz: 160 or 320 samples, which is
     * 20 ms either way.
     */
    public static void initAudioRecord(boolean isCreated) {
        if (mAudioRecord8K == null || isCreated) {
            mRecorderBufferSize8K = AudioRecord.getMinBufferSize(mSampleRate8K, mChangeConfig, mAudioFormat);
            mPCM8K = new byte[320];
            mAudioRecord8K = new AudioRecord
                    (MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate8K, mChangeConfig, mAudioFormat, mRecorderBufferSize8K);

        }
        if (mAudioRecord16k == null || isCreated) {
            mRecorderBufferSize16K = AudioRecord.getMinBufferSize(mSampleRate16K, mChangeConfig, mAudioFormat);
            mPCM16K = new byte[640];
            mAudioRecord16k = new AudioRecord
                    (MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate16K, mChangeConfig, mAudioFormat, mRecorderBufferSize16K);
        }
    }

    /**
     * Both recorders must already be built, because this dereferences them directly.
     */
    public static void initAudioSessionId() {
        mAudioSessionId8K = mAudioRecord8K.getAudioSessionId();
        mAudioSessionId16K = mAudioRecord16k.getAudioSessionId();
    }

    /**
     * Binding each track to its recorder's session places playback and capture in the same audio
     * session. If no id was obtained, a plain track is built.
     */
    public static void initAudioTrack() {
        initAudioSessionId();
        if (mAudioSessionId8K != -1) {
            mAudioTrack8K = new AudioTrack
                    (AudioManager.STREAM_MUSIC, mSampleRate8K, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat,
                            mRecorderBufferSize8K * 2, AudioTrack.MODE_STREAM, mAudioSessionId8K);
        } else {
            mAudioTrack8K = new AudioTrack
                    (AudioManager.STREAM_MUSIC, mSampleRate8K, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat, mRecorderBufferSize8K * 2, AudioTrack.MODE_STREAM);
        }
        if (mAudioSessionId16K != -1) {
            mAudioTrack16K = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate16K, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat, mRecorderBufferSize16K * 2, AudioTrack.MODE_STREAM, mAudioSessionId16K);
        } else {
            mAudioTrack16K = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate16K, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat, mRecorderBufferSize16K * 2, AudioTrack.MODE_STREAM);
        }
    }

    /**
     * Allows one rebuild at most. reInit8K sets it so a second failed canceler inside initAEC does
     * not recurse again. startRecord8K clears it after a failed start, which permits another
     * rebuild later.
     */
    private static boolean isInit8K;

    /**
     * Releases and rebuilds the 8 kHz recorder and track with a fresh session id, then runs
     * initAEC again. That nested call recreates both cancelers before the outer initAEC continues.
     */
    private static void reInit8K() {
        isInit8K = true;
        if (mAudioRecord8K != null) {
            mAudioRecord8K.release();
        }
        if (mAudioTrack8K != null) {
            mAudioTrack8K.release();
        }
        mRecorderBufferSize8K = AudioRecord.getMinBufferSize(mSampleRate8K, mChangeConfig, mAudioFormat);
        mPCM8K = new byte[320];
        mAudioRecord8K = new AudioRecord
                (MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate8K, mChangeConfig, mAudioFormat, mRecorderBufferSize8K);
        mAudioSessionId8K = mAudioRecord8K.getAudioSessionId();
        initAEC();
        mAudioTrack8K = new AudioTrack
                (AudioManager.STREAM_MUSIC, mSampleRate8K, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat,
                        mRecorderBufferSize8K * 2, AudioTrack.MODE_STREAM, mAudioSessionId8K);
        Log.d(TAG, "reInit8K: ------->" + mAudioTrack8K);
    }

    /**
     * Runs only when the platform reports echo cancellation as available. A null 8 kHz canceler
     * triggers a single reInit8K. A null 16 kHz canceler is simply left unset.
     */
    private static void initAEC() {
        if (AcousticEchoCanceler.isAvailable()) {
            //8k
            mAcousticEchoCanceler8k = AcousticEchoCanceler.create(mAudioSessionId8K);
            Log.d(TAG, "initAEC: ------> init mAcousticEchoCanceler8k is " + mAcousticEchoCanceler8k + "\t" + mAudioSessionId8K);
            if (mAcousticEchoCanceler8k != null) {
                mAcousticEchoCanceler8k.setEnabled(true);
            } else {
                if (!isInit8K) {
                    reInit8K();
                }
            }
            //16k
            mAcousticEchoCanceler16K = AcousticEchoCanceler.create(mAudioSessionId16K);
            Log.d(TAG, "initAEC: ------> init mAcousticEchoCanceler16K is " + mAcousticEchoCanceler16K);
            if (mAcousticEchoCanceler16K != null) {
                mAcousticEchoCanceler16K.setEnabled(true);
            }
        }
    }


    /**
     * Only 8000 and 16000 are matched. Any other rate returns null.
     */
    public static AudioTrack getAudioTrack(int sampleRate) {
        switch (sampleRate) {
            case 8000:
                return mAudioTrack8K;
            case 16000:
                return mAudioTrack16K;
        }
        return null;
    }

    private static void initThreadPool() {
        ThreadPool.initialize();
        mExecutor = ThreadPool.getThreadPoolExecutor();
    }

    /**
     * Runs on the executor so the blocking read loop stays off the caller's thread. The 8 kHz
     * capture-loop flag, set by the task, decides whether frames are sent.
     */
    public static void startRecord8K(final String connectKey, final int channel, final int index) {
        if (mExecutor == null) {
            initThreadPool();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // release8K nulls the recorder, so it is rebuilt here using the last computed
                // buffer size.
                if (mAudioRecord8K == null) {
                    mAudioRecord8K = new AudioRecord
                            (MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate8K, mChangeConfig, mAudioFormat, mRecorderBufferSize8K);
                }
                mCurrentChannel8K = channel;
                mCurrentIndex8K = index;
                // If capture cannot start, the recorder is replaced with a fresh one and the task
                // returns before contacting the device.
                try {
                    mAudioRecord8K.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "startRecord8K: ------>start record fail.");
                    isInit8K = false;
                    mAudioRecord8K.release();
                    mAudioRecord8K = new AudioRecord
                            (MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate8K, mChangeConfig, mAudioFormat, mRecorderBufferSize8K);
                    return;
                }


                //start audio
                JAConnector.handUpDeviceAudio(connectKey, index);
                // Only a state of 0 lets the loop run. Otherwise capture is stopped, the loop is
                // skipped, and the hang-up after it still runs.
                int state = JAConnector.callDeviceAudio(connectKey, channel, index);
                Log.e(TAG, "startRecord8K: ------>call  state is " + state + "\t" + "index:" + index + "\t" + connectKey);
                if (state == 0) {
                    isStartRecord8K.set(true);
                } else {
                    mAudioRecord8K.stop();
                }
                mAudioQueue8K.clear();
                while (isStartRecord8K.get()) {
                    // read blocks until a frame arrives. Each 16-bit sample becomes one A-law
                    // byte, so a full 320-byte read yields 160 bytes. A read of 0 gives an empty
                    // array, which is not sent.
                    int readSize = mAudioRecord8K.read(mPCM8K, 0, mPCM8K.length);
                    if (readSize >= 0) {
                        byte[] alawData = new byte[readSize / 2];
                        PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(mPCM8K), 0, alawData, alawData.length);
                        if (alawData.length > 0) {
                            JAConnector.sendAudioPacket(connectKey, alawData, alawData.length, 20, "G711A", mSampleRate8K, 16, 1, 2.0f, index);
                        }
                    }
                }
                // Once the loop exits, the flag is cleared again and the device is hung up on the
                // same key and index.
                isStartRecord8K.set(false);
                //stop audio
                JAConnector.handUpDeviceAudio(connectKey, index);
            }
        });
    }

    /**
     * Must only be called while a recorder exists. Nulling it makes the next startRecord8K build a
     * new one.
     */
    public static void release8K() {
        mAudioRecord8K.release();
        mAudioRecord8K = null;
    }

    /**
     * The flag is cleared first so the loop ends after its current read. If stop throws
     * IllegalStateException, the recorder is released and nulled instead.
     */
    public static void stopRecord8K(String connectKey) {
        isStartRecord8K.set(false);
        if (mAudioRecord8K == null) {
            return;
        }
        try {
            mAudioRecord8K.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            release8K();
        }
    }

    public static void sendAudio8K(final String connectKey, final int channel, final int index) {
    }

    /**
     * Returns silently if no 16 kHz recorder exists or capture fails to start. Unlike the 8 kHz
     * path, there is no hang-up before the call.
     */
    public static void startRecord16K(final String connectKey, final int channel, final int index) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mAudioRecord16k == null) {
                    return;
                }
                mCurrentChannel16K = channel;
                mCurrentIndex16K = index;
                try {
                    mAudioRecord16k.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                //start audio
                int state = JAConnector.callDeviceAudio(connectKey, channel, index);
                // On a failed call, capture is stopped and the flag stays false, so no frames are
                // sent.
                if (state != 0) {
                    Log.e(TAG, "startRecord16K: ------>call  fail.");
                    mAudioRecord16k.stop();
                    return;
                }
                isStartRecord16K.set(true);
                // Same conversion as the 8 kHz loop: a full 640-byte read becomes 320 A-law bytes.
                while (isStartRecord16K.get()) {
                    int readSize = mAudioRecord16k.read(mPCM16K, 0, mPCM16K.length);
                    if (readSize >= 0) {
                        byte[] alawData = new byte[readSize / 2];
                        PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(mPCM16K), 0, alawData, alawData.length);
                        if (alawData.length > 0) {
                            JAConnector.sendAudioPacket(connectKey, alawData, alawData.length, 20, "G711A", mSampleRate16K, 16, 1, 2.0f, index);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops capture if possible and then hangs up, always using the index saved by the last
     * startRecord16K.
     */
    public static void stopRecord16K(String connectKey) {
        isStartRecord16K.set(false);
        if (mAudioRecord16k != null) {
            try {
                mAudioRecord16k.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        JAConnector.handUpDeviceAudio(connectKey, mCurrentIndex16K);
    }
}
