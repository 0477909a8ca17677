/*
 * Keeps at most one recorder for each supported sample rate (8000 and 16000 Hz) and runs capture
 * on ThreadPool. Each frame of 20 ms at 8000 Hz or 10 ms at 16000 Hz is encoded as G.711 A-law and
 * queued for callers to poll. talk starts capture and can first pass frames through AudProcessor's
 * echo processing. Frames that the AudCore voice-activity check rejects are dropped. releaseTalk
 * stops the loop but keeps the recorder for reuse.
 */
package com.app.jagles.helper.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.app.jagles.audio.BytesTransUtil;
import com.app.jagles.audio.PCMA;
import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudCore;
import com.dalvafen.moduleaudio.core.AudProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VoiceRecorder {
    /**
     * 320 bytes is 160 16-bit samples, which is the size of each read and the frame size given to
     * AudProcessor.start.
     */
    private static final int AUDIO_FRAME_SIZE = 320;

    /**
     * A rate's position in SAMPLE_ARRAY selects its slot in sRecorders: 8000 uses slot 0 and 16000
     * uses slot 1.
     */
    private static final List<Integer> SAMPLE_ARRAY = new ArrayList<>(2);
    private static final VoiceRecorder[] sRecorders = new VoiceRecorder[2];
    static {
        SAMPLE_ARRAY.add(8000);
        SAMPLE_ARRAY.add(16000);
    }

    private static final String TAG = "VoiceRecorder";

    private AcousticEchoCanceler mAcousticEchoCanceler;
    private NoiseSuppressor mNoiseSuppressor;
    private AutomaticGainControl mAutomaticGainControl;

    private AudioRecord mRecorder;
    /**
     * Filled by the capture task and drained by readBuffer, which returns null when the queue is
     * empty.
     */
    private ConcurrentLinkedQueue<byte[]> mAudioQueue = new ConcurrentLinkedQueue<>();

    /**
     * Volatile so the pool thread's loop sees releaseTalk clear it.
     */
    private volatile boolean mIsTalking = false;

    /**
     * Any rate other than 8000 or 16000 returns null. Creation uses double-checked locking. If
     * construction throws, null is returned and the slot stays empty, so a later call tries again.
     */
    public static VoiceRecorder getDefault(int sampleRate) {
        int index = SAMPLE_ARRAY.indexOf(sampleRate);
        if (index == -1) {
            return null;
        }
        VoiceRecorder recorder = sRecorders[index];
        if (recorder == null) {
            synchronized (VoiceRecorder.class) {
                recorder = sRecorders[index];
                if (recorder == null) {
                    try {
                        recorder = new VoiceRecorder(sampleRate);
                        sRecorders[index] = recorder;
                    } catch (IllegalArgumentException e) {
                        // recorder 初始化失败
                    }
                }
            }
        }

        return recorder;
    }

    private VoiceRecorder(int sampleRate) throws IllegalArgumentException {
        init(sampleRate);
    }

    private void init(int sampleRate) throws IllegalArgumentException {
        Log.d(TAG, "init: ");
        // Samsung devices, matched by brand or manufacturer, record from MIC. All others use
        // VOICE_COMMUNICATION.
        int audioSource = Build.BRAND.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("samsung")
                ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Uses twice the minimum buffer size. The AudioRecord constructor throws
        // IllegalArgumentException for unsupported settings, and getDefault catches it.
        mRecorder = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        Log.d(TAG, "init: end " + mRecorder);
    }

    public void clearBuffer() {
        mAudioQueue.clear();
    }

    public byte[] readBuffer() {
        return mAudioQueue.poll();
    }

    /**
     * Returns false only when there is no recorder, and true if capture is already running;
     * echoEnable is then ignored. The flag is set before the task is queued, so a second call
     * returns true. A failed start clears the flag later on the pool thread, but this method has
     * already returned true.
     */
    public boolean talk(final boolean echoEnable) {
        if (mRecorder == null) {
            return false;
        }

        if (mIsTalking) {
            return true;
        }
        mIsTalking = true;

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mRecorder.startRecording();
                } catch (RuntimeException e) {
                    mIsTalking = false;
                    return;
                }

                // Drops any frames left over from an earlier session.
                mAudioQueue.clear();

                boolean isEnabled = false;
                if (echoEnable) {
                    AudConfig config = new AudConfig.Builder()
                            .setSampleRate(mRecorder.getSampleRate())
                            .setAgc(0).setGain(0).setEcho(880)
                            .build();
                    // Echo processing is used only when both config and start return 0.
                    if (AudProcessor.getInstance().config(config) == 0
                            && AudProcessor.getInstance().start(AUDIO_FRAME_SIZE) == 0) {
                        isEnabled = true;
                    }
                }

                // A handle greater than 0 is treated as valid. Otherwise the voice-activity check
                // is skipped.
                long vad = AudCore.getsCore().createVadHandle(mRecorder.getSampleRate(), 160, 3);

                int readSize;
                byte[] buffer = new byte[AUDIO_FRAME_SIZE];
                while (mIsTalking) {
                    readSize = mRecorder.read(buffer, 0, buffer.length);
                    if (readSize > 0) {
                        // 回声消除
                        if (isEnabled) {
                            // process returns a new array, which replaces the read buffer.
                            buffer = AudProcessor.getInstance().process(buffer);
                        }

                        // VAD 人声监测
                        if (vad > 0) {
                            // A result of 0 drops the frame without queuing it.
                            if (AudCore.getsCore().processVad(vad, buffer) == 0) {
                                continue;
                            }
                        }

                        for (int i = 0; i < readSize; i++) {
                            buffer[i] = (byte) Math.min(buffer[i], Integer.MAX_VALUE);
                        }

                        // PCM 转 G.711 A-law
                        byte[] alaw = new byte[readSize / 2];
                        PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(buffer), 0, alaw, readSize);

                        mAudioQueue.add(alaw);
                    }
                }

                // Runs after releaseTalk ends the loop, shutting down the echo processor and the
                // voice-activity handle that this session set up.
                if (isEnabled) {
                    AudProcessor.getInstance().stop();
                }

                if (vad > 0) {
                    AudCore.getsCore().destroyVadHandle(vad);
                }
            }
        });

        return true;
    }

    /**
     * Stopping the recorder ends any blocked read, so the loop can see the cleared flag.
     * RuntimeException from stop is ignored, and the method always returns true.
     */
    public boolean releaseTalk() {
        mIsTalking = false;

        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        return true;
    }
}
