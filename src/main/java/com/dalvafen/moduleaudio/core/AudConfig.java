/*
 * Holds one set of audio settings: sample rate, Ns, Agc, gain, echo and a vad flag. Instances come
 * only from the nested Builder, which corrects each value as it is set and derives an echo value
 * at build time. The outer class has getters only, so a built instance never changes.
 */
package com.dalvafen.moduleaudio.core;

public class AudConfig {
    private int mSampleRate;
    private int mNs;
    private int mAgc;
    private int mGain;
    private int mEcho;
    private boolean mVad;

    private AudConfig(int sampleRate, int ns, int agc, int gain, int echo, boolean vad) {
        this.mSampleRate = sampleRate;
        this.mNs = ns;
        this.mAgc = agc;
        this.mGain = gain;
        this.mEcho = echo;
        this.mVad = vad;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getNs() {
        return mNs;
    }

    public int getAgc() {
        return mAgc;
    }

    public int getEcho() {
        return mEcho;
    }

    public int getGain() {
        return mGain;
    }

    public boolean isVad() {
        return mVad;
    }

    /**
     * Starts from defaults of 8000 for sample rate, 15 for Ns, 8000 for Agc, 30 for gain and vad
     * off. Echo starts at -1 so that build() can tell it was never set.
     */
    public static class Builder {
        private int mSampleRate = 8000;
        private int mNs = 15;
        private int mAgc = 8000;
        private int mEcho = -1;
        private int mGain = 30;
        private boolean mVad = false;

        /**
         * Clamps to 8000..48000, so 4000 becomes 8000 and 96000 becomes 48000.
         */
        public Builder setSampleRate(int sampleRate) {
            if (sampleRate < 8000) {
                sampleRate = 8000;
            }
            if (sampleRate > 48000) {
                sampleRate = 48000;
            }

            this.mSampleRate = sampleRate;
            return this;
        }

        public Builder setNs(int ns) {
            if (ns < 0) {
                ns = 0;
            }
            this.mNs = ns;
            return this;
        }

        public Builder setAgc(int agc) {
            if (agc < 0) {
                agc = 0;
            }
            this.mAgc = agc;
            return this;
        }

        /**
         * Negative input becomes 0, so once this is called echo can no longer be negative and
         * build() keeps it instead of deriving one.
         */
        public Builder setEcho(int echo) {
            if (echo < 0) {
                echo = 0;
            }
            this.mEcho = echo;
            return this;
        }

        public Builder setGain(int gain) {
            if (gain < 0) {
                gain = 0;
            }
            this.mGain = gain;
            return this;
        }

        public Builder setVad(boolean vad) {
            this.mVad = vad;
            return this;
        }

        public AudConfig build() {
            // An unset echo is derived from the sample rate using integer division: 16000 gives 16
            // * 110 = 1760, and 44100 gives 44 * 110 = 4840.
            return new AudConfig(mSampleRate, mNs, mAgc, mGain, mEcho < 0 ? mSampleRate / 1000 * 110 : mEcho, mVad);
        }
    }
}
