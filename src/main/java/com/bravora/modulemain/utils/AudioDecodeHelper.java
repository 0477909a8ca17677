/*
 * Converts an audio file into a mono AAC file at the device's rate of 16000 or 8000 Hz, in two
 * passes driven by one AudioTransUtil.Callback. startCapture decodes the source into
 * PushAudioSystem.pcm. When decoding completes, the PCM is resampled, reduced to mono and wrapped
 * as a WAV file, and 300 ms later a new converter encodes that WAV using the same callback. In the
 * encoding pass each frame is written to PushAudioSystem.aac behind an ADTS header, and the
 * listener receives that path. A pass is stopped once 3 MiB of output is reached, and stopCapture
 * stops whichever pass is current.
 */
package com.bravora.modulemain.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.app.jagles.audio.AudioTransUtil;
import com.app.jagles.audio.SSRC;
import com.bravora.commonutils.helper.VoiceRecordHelper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @className: AudioDecodeHelper
 * @description: 音频解码转码 工具
 */
public class AudioDecodeHelper {

    /**
     * Current converter: the decoder in the first pass, the encoder in the second, and null after
     * an error or after the encoder finishes; the callback reassigns it.
     */
    private AudioTransUtil mAudioTransUtil;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AudioDecodeListener audioDecodeListener;

    public void setAudioDecodeListener(AudioDecodeListener audioDecodeListener) {
        this.audioDecodeListener = audioDecodeListener;
    }

    //開始采集音频
    public void startCapture(String audioPath, final int mAudioSample) {
        // Decoding pass on audioPath; the callback later tells the two passes apart through
        // isDecode().
        mAudioTransUtil = AudioTransUtil.getInstance(true, audioPath, null, null);
        mAudioTransUtil.setCallback(new AudioTransUtil.Callback() {
            // This state persists across both passes because the same callback object is reused
            // for the encoder; onComplete resets the stream and the size between passes.
            private FileOutputStream mFileStream;
            private int mFileSize;
            // Set from the decoded track's channel count and back to 1 after the downmix; it feeds
            // the ADTS header.
            private int mSourceChannelCount = 1;
            private long mTotalDuration;
            private long mLastDuration;
            private static final int MAX_DURATION = 10800;//音频时长上限

            //丢帧控制,防止关闭解码器时被阻塞
            @Override
            public boolean isDropFrame(long pts) {
                if (mAudioTransUtil != null && mAudioTransUtil.isDecode()) {
                    // The first frame only records its pts; each later frame adds the absolute pts
                    // gap divided by 1000, so out-of-order timestamps still raise the total.
                    if (mLastDuration != 0) {
                        mTotalDuration += Math.abs(pts - mLastDuration) / 1000L;
                    }
                    mLastDuration = pts;
                    // Once the total reaches 10800, every later decoded frame is dropped; frames
                    // are never dropped in the encoding pass.
                    if (mTotalDuration >= MAX_DURATION) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onOutputFrame(byte[] buffer) {
                if (mAudioTransUtil == null) {
                    return;
                }
                // The file is opened lazily on the first frame of each pass, PCM while decoding
                // and AAC while encoding, replacing any older file.
                if (mFileStream == null) {
                    try {
                        String path;
                        if (mAudioTransUtil.isDecode()) {
                            path = FileUtil.getDownloadAudio("PushAudioSystem.pcm");
                        } else {
                            path = FileUtil.getDownloadAudio("PushAudioSystem.aac");
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        mFileStream = new FileOutputStream(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The listener is told directly and the converter stays set, so the next
                        // frame tries to open the file again.
                        if (null != audioDecodeListener) {
                            audioDecodeListener.onError();
                        }
                    }
                }
                if (mFileStream != null) {
                    try {
                        // Each encoded frame is written after a 7-byte ADTS header whose length
                        // field covers header plus payload, e.g. 7 + 300 = 307 for a 300-byte
                        // frame.
                        if (!mAudioTransUtil.isDecode()) {
                            int size = 7;
                            byte[] adtsData = new byte[size];
                            // ADTS sampling-frequency index: 8 means 16000 Hz and 11 means 8000
                            // Hz, matching the two rates the PCM is resampled to.
                            int frequencyIndex = mAudioSample == 16000 ? 8 : 11;
                            mAudioTransUtil.addADTStoPacket(adtsData, adtsData.length + buffer.length, 2, frequencyIndex, mSourceChannelCount);
                            mFileStream.write(adtsData);
                            mFileSize += adtsData.length;
                        }
                        mFileStream.write(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError();
                        return;
                    }
                }
                // Counted even when no stream is open; at 3145728 bytes (3 MiB) the current pass
                // is stopped.
                mFileSize += buffer.length;
                if (mFileSize >= 3145728) {//超过3M
                    mAudioTransUtil.stopEncode();
                }
            }

            @Override
            public void onError() {
                // Shared failure path: it closes the stream, drops the converter so stopCapture
                // does nothing further, and notifies the listener.
                if (mFileStream != null) {
                    try {
                        mFileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mFileStream = null;
                }
                mAudioTransUtil = null;
                if (null != audioDecodeListener) {
                    audioDecodeListener.onError();
                }
            }

            @Override
            public void onComplete() {
                // After decoding, the PCM in PushAudioSystem.pcm is normalised in place, and the
                // encoding pass then starts on a WAV copy.
                if (mAudioTransUtil.isDecode()) {//解码完成
                    try {
                        if (mFileStream != null) {
                            mFileStream.close();
                        }
                        mFileStream = null;
                        mFileSize = 0;
                        // Reads the source track's format for sample rate, channel count and, if
                        // present, PCM encoding; the extractor is released whether or not this
                        // succeeds.
                        MediaExtractor extractor = new MediaExtractor();
                        MediaFormat audioFormat = null;
                        try {
                            extractor.setDataSource(audioPath);
                            audioFormat = extractor.getTrackFormat(MediaUtil.selectTrack(extractor, true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            extractor.release();
                        }
                        if (null == audioFormat) {//解码失败，提交失败事件
                            onError();
                            return;
                        }

                        String pcmFilePath = FileUtil.getDownloadAudio("PushAudioSystem.pcm");
                        String pcmTempPath = FileUtil.getDownloadAudio("PushAudioSystem_resample.pcm");
                        int encoding = AudioFormat.ENCODING_PCM_16BIT;
                        if (audioFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                            encoding = audioFormat.getInteger(MediaFormat.KEY_PCM_ENCODING);
                        }
                        // Any encoding other than 16-bit counts as 8 bits per sample for the
                        // encoder bit rate.
                        int sampleBit = encoding == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
                        //用采样率转换工具 把解码后的音频文件 转为设备的频率，目前只支持16000和8000
                        final int audioSampleRate = mAudioSample == 16000 ? 16000 : 8000;
                        // Also stored in mSourceChannelCount so the ADTS header matches the data
                        // until the downmix resets it.
                        int channelCount = mSourceChannelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        File srcFile = new File(pcmFilePath);
                        // The rate is converted through a temporary file that replaces the
                        // original, e.g. a 44100 Hz track becomes 16000 Hz when mAudioSample is
                        // 16000, or 8000 Hz for any other value.
                        if (sampleRate != audioSampleRate) {//重采样
                            deleteAudioFile(pcmTempPath);
                            File desFile = new File(pcmTempPath);
                            FileInputStream fis = new FileInputStream(srcFile);
                            FileOutputStream ras = null;
                            try {
                                ras = new FileOutputStream(desFile);
                                new SSRC(fis, ras, sampleRate,
                                        audioSampleRate, 2, 2,
                                        channelCount, Integer.MAX_VALUE, 0, 0, true);
                            } finally {
                                fis.close();
                                if (ras != null) {
                                    ras.close();
                                }
                            }
                            srcFile.delete();
                            desFile.renameTo(srcFile);
                        }
                        // PCM that is not mono goes through stereoToMono chunk by chunk into a
                        // separate file, which then replaces the original.
                        if (channelCount != 1) {//转成单声道
                            String monoPcmPath = FileUtil.getDownloadAudio("PushAudioSystem_single.pcm");
                            File desFile = new File(monoPcmPath);
                            if (desFile.exists()) {
                                desFile.delete();
                            }
                            desFile.createNewFile();
                            FileInputStream fis = new FileInputStream(srcFile);
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(desFile);
                                // Chunk size is the platform's minimum recording buffer for the
                                // target rate, and the mono buffer holds half of it.
                                int minimumBufferSize = AudioRecord.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_IN_DEFAULT, encoding);
                                byte[] stereoBuffer = new byte[minimumBufferSize];
                                byte[] monoBuffer = new byte[minimumBufferSize / 2];
                                int bufferLen;
                                while ((bufferLen = fis.read(stereoBuffer)) != -1) {
                                    if (mSourceChannelCount == 1) {//单声道直接写入
                                        fos.write(stereoBuffer);
                                    } else {
                                        stereoToMono(bufferLen, encoding, stereoBuffer, monoBuffer);
                                        // Half the bytes read are written, because one sample of
                                        // each channel pair is kept.
                                        fos.write(monoBuffer, 0, bufferLen / 2);
                                    }
                                }
                                mSourceChannelCount = 1;
                            } finally {
                                fis.close();
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                            srcFile.delete();
                            desFile.renameTo(srcFile);
                        }
                        String wavFilePath = FileUtil.getDownloadAudio("PushAudioSystem.wav");
                        // Wraps the PCM in PushAudioSystem.wav at mAudioSample; this WAV is the
                        // input of the encoding pass.
                        VoiceRecordHelper.pcmToWave(pcmFilePath, wavFilePath, 1024, mAudioSample);
                        // Detaches this callback from the decoder before the delayed encoder takes
                        // it over.
                        mAudioTransUtil.setCallback(null);
                        final int bitSize = sampleBit;
                        final AudioTransUtil.Callback callback = this;
                        // 300 ms later, on the main thread, a converter in encode mode is built
                        // for the WAV with the AAC format and started with this same callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAudioTransUtil = AudioTransUtil.getInstance(false, wavFilePath, "audio/mp4a-latm", getOutputFormat(bitSize));
                                mAudioTransUtil.setCallback(callback);
                                mAudioTransUtil.startEncode();
                            }
                        }, 300);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError();
                    }
                } else {
                    // Encoding finished: the listener gets the AAC path at once, while closing the
                    // stream and clearing the converter run 200 ms later on the main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mFileStream != null) {
                                try {
                                    mFileStream.close();
                                    mFileStream = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            mAudioTransUtil = null;
                        }
                    }, 200);
                    if (null != audioDecodeListener) {
                        audioDecodeListener.onComplete(FileUtil.getDownloadAudio("PushAudioSystem.aac"));
                    }
                }
            }

            // Keeps the first sample of each interleaved pair: 8-bit [L0,R0,L1,R1] becomes
            // [L0,L1], and 16-bit copies bytes 0-1, 4-5, 8-9 and so on, filling max/2 bytes.
            private void stereoToMono(int max, int encoding, byte[] data, byte[] desBuffer) {
                // 8位 1个byte为一个采样，16位 2个byte为一个采样
                if (encoding == AudioFormat.ENCODING_PCM_8BIT) {
                    for (int i = 0; i < max; i += 2) {
                        desBuffer[i / 2] = data[i];
                    }
                    return;
                }
                for (int i = 0; i < max / 2; i += 2) {
                    desBuffer[i] = data[i * 2];
                    desBuffer[i + 1] = data[i * 2 + 1];
                }
            }

            // Mono AAC-LC at mAudioSample with a bit rate of mAudioSample × bitSize, e.g. 16000 ×
            // 16 = 256000 bit/s, and a 1048576-byte (1 MiB) maximum input size.
            private MediaFormat getOutputFormat(int bitSize) {
                String MINE_TYPE = "audio/mp4a-latm";
                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MINE_TYPE,
                        mAudioSample, 1);
                int bitrate = mAudioSample * 1 * bitSize;
                mediaFormat.setString(MediaFormat.KEY_MIME, MINE_TYPE);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576);//max input size
                return mediaFormat;
            }
        });
        // The listener's start() runs right after the decoder is started, not when the first frame
        // arrives.
        mAudioTransUtil.startEncode();
        if (null != audioDecodeListener) {
            audioDecodeListener.start();
        }
    }

    /**
     * Stops whichever pass is current; it does nothing once the converter has been cleared.
     */
    public void stopCapture() {
        if (null != mAudioTransUtil) {
            mAudioTransUtil.stopEncode();
        }
    }

    private void deleteAudioFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Callbacks for startCapture: start after decoding begins, onError on failures, and onComplete
     * with the AAC file path.
     */
    public interface AudioDecodeListener {

        void start();

        void onError();

        void onComplete(String outPath);
    }
}
