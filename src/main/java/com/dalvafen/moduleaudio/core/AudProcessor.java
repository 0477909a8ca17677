/*
 * A second Java entry point into the same JAAud library, created lazily as a singleton. It covers
 * whole-stream start, config, far-end reference feeding and processing. It also offers vad and
 * resampler units that are created, used with the returned long and then destroyed, plus
 * conversions that take only a byte array.
 */
package com.dalvafen.moduleaudio.core;

public class AudProcessor {
    private static final String TAG = AudProcessor.class.getSimpleName();

    private static AudProcessor sProcessor;

    private AudProcessor() {
    }

    public static AudProcessor getInstance() {
        // Double-checked creation: the outer null test skips locking once an instance exists. The
        // inner test stops two threads that both saw null from each building one.
        if (sProcessor == null) {
            synchronized (AudProcessor.class) {
                if (sProcessor == null) {
                    sProcessor = new AudProcessor();
                }
            }
        }

        return sProcessor;
    }

    static {
        // A repeated load of the same library name in one class loader is ignored, so this does
        // not clash with the load in AudCore.
        System.loadLibrary("JAAud");
    }

    /**
     * 获取版本号
     */
    public native String getVersion();

    /**
     * 开始
     */
    public native int start(int sampleRate);

    /**
     * Accepts only an AudConfig, which can be built solely through AudConfig.Builder, so the
     * values reaching native code are already clamped.
     */
    public native int config(AudConfig config);

    /**
     * 停止
     */
    public native int stop();

    /**
     * 参考音频数据
     */
    public native int farend2(byte[] data, int index, int length);

    public native byte[] process(byte[] data);

    public native long createNsHandle(int sampleRate, int inputCount);

    public native byte[] processNs(long nsmode, byte[] buffer);

    public native int destroyNsHandle(long nsHandle);

    /**
     * 创建vad算法实例。
     *
     * @param sampleRate 音频数据帧的采样率
     * @param mode       模式
     */
    public native long createVadHandle(int sampleRate, int mode);

    public native int detectVad(long vadPtr, byte[] data);

    /**
     * 销毁vad算法实例
     */
    public native int destroyVadHandle(long vadHandle);

    /**
     * Returns a long handle that doResample takes as its first argument and destroyResampler later
     * releases.
     */
    public native long createResampler(int inputRate, int outputRate,
                                       int channel, int quality);

    public native byte[] doResample(long resampler, byte[] data, int offset, int byteLen);

    public native int destroyResampler(long resampler);

    /**
     * pcm转码成G711
     */
    public native byte[] pcmToG711(byte[] data, int offset, int byteLen);

    public native short[] convert(byte[] data);
}
