/*
 * Plays 16-bit mono PCM through an AudioTrack in stream mode, fed from a queue. putData copies
 * each chunk into a queue bounded at 100, and a background thread takes chunks off it and writes
 * them to the track. startPlay creates the track, the queue and the thread; stopPlay signals the
 * thread, stops and releases the track and drops the queue. Without a session id the track uses
 * the music stream; with one it uses the voice-call stream tied to that session.
 */
package com.dalvafen.moduleaudio.aud;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AudioPlay {

    private static final String TAG = AudioPlay.class.getSimpleName();
    public static int DEFAULT_SAMPLE_RATE = 8000;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;

    private AudioTrack mAudioTrack;
    private boolean mIsPlaying;
    private volatile BlockingQueue<byte[]> mQueue;
    private PlayRunning mPlayRunning;

    public boolean startPlay() {
        return startPlay(DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, -1);
    }

    public boolean startPlay(int sampleRateInHz, int audioSessionId) {
        return startPlay(sampleRateInHz, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, audioSessionId);
    }

    public boolean startPlay(int sampleRateInHz) {
        return startPlay(sampleRateInHz, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, -1);
    }

    public boolean startPlay(int sampleRateInHz, int channelConfig, int audioFormat, int audioSessionId) {

        if (mIsPlaying) {
            return false;
        }

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        try {
            // -1 is the no-session marker passed by the overloads that take no id.
            if (audioSessionId == -1) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig,
                        audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
            } else {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRateInHz, channelConfig,
                        audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM, audioSessionId);
            }
        } catch (IllegalArgumentException ex) {
            return false;
        }

        // A new queue on each start, so chunks from an earlier run are never played.
        mQueue = new ArrayBlockingQueue<>(100);
        mAudioTrack.play();

        if (mPlayRunning == null) {
            mPlayRunning = new PlayRunning();
            new Thread(mPlayRunning).start();
        }

        mIsPlaying = true;
        return true;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void stopPlay() {
        if (!mIsPlaying) {
            return;
        }

        if (mPlayRunning != null) {
            mPlayRunning.exit();
            mPlayRunning = null;
        }

        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }

        mQueue.clear();
        mQueue = null;
        mIsPlaying = false;
    }

    public void putData(byte[] audioData) {
        BlockingQueue<byte[]> queue = mQueue;
        if (mIsPlaying && queue != null) {
            // The chunk is copied so the caller may refill its buffer right after putData returns,
            // as AudioCapture does with its reused array.
            byte[] data = new byte[audioData.length];
            System.arraycopy(audioData, 0, data, 0, audioData.length);
            // offer does not block: once 100 chunks are waiting, a new chunk is dropped.
            queue.offer(data);
        }
    }

    private class PlayRunning implements Runnable {

        private boolean mFlag;

        public PlayRunning() {
            mFlag = true;
        }

        @Override
        public void run() {
            // the queue and the track are read once a turn: stopPlay() may let go of them meanwhile
            BlockingQueue<byte[]> queue;
            while (mFlag && (queue = mQueue) != null) {
                byte[] pcm = queue.poll();
                if (pcm != null) {
                    AudioTrack track = mAudioTrack;
                    if (track != null) {
                        track.write(pcm, 0, pcm.length);
                    }
                } else {
                    // With nothing queued the thread sleeps 30 ms before polling again instead of
                    // spinning.
                    SystemClock.sleep(30);
                    if (!mFlag) {
                        break;
                    }
                }
            }
        }

        public void exit() {
            mFlag = false;
        }
    }

}
