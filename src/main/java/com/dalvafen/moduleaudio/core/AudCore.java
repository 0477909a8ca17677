/*
 * Exposes the JAAud native library through one eagerly created instance, and every method runs in
 * native code. Besides whole-stream start, process and stop calls, it offers Ns, vad and Agc
 * units. Each unit follows a create-handle, process, destroy-handle sequence in which the returned
 * long is passed back into each later call.
 */
package com.dalvafen.moduleaudio.core;

public class AudCore {
    private static final AudCore sCore = new AudCore();

    static {
        // Runs once at class initialisation, before any native method can be invoked. A missing
        // library makes initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("JAAud");
    }

    private AudCore() {
    }

    public static AudCore getsCore() {
        return sCore;
    }

    public native String getModuleName();

    public native int start(Config param);

    public native int stop();

    public native byte[] process(byte[] data);

    public native int farbuff(byte[] data);

    public native long createNsHandle(int sampleRate, int inputCount);

    public native byte[] processNs(long nsmode, byte[] buffer);

    public native int destroyNsHandle(long nsHandle);

    public native long createVadHandle(int sampleRate, int inputcount, int outputcount);

    public native int processVad(long vhandle, byte[] data);

    public native int destroyVadHandle(long vadHandle);

    public native long createAgcHandle(int sampleRate, int inputCount, int outputCount, short compressionGaindB, short targetLevelDbfs, short limitEnable);

    public native byte[] processAgc(long ahandle, byte[] buffer);

    public native int destroyAgcHandle(long agcHandle);
}
