/*
 * Groups the start-up settings that AudCore.start receives: a mode, a sample rate, an Agc
 * sub-configuration, and Ns and echo levels. Config can only be created through its Builder, and
 * both Builder setters and the AgcCfg constructor replace out-of-range input. Every built Config
 * therefore holds corrected values.
 */
package com.dalvafen.moduleaudio.core;

public class Config {
    private int mMode;
    private int mSampleRate;
    private AgcCfg mAgcCfg;
    private int mNsMode;
    private int mEchoMode;

    private Config(int mMode, int mSampleRate, AgcCfg mAgcCfg, int mNsMode, int mEchoMode) {
        this.mMode = mMode;
        this.mSampleRate = mSampleRate;
        this.mAgcCfg = mAgcCfg;
        this.mNsMode = mNsMode;
        this.mEchoMode = mEchoMode;
    }

    public int getMode() {
        return mMode;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public AgcCfg getAgcCfg() {
        return mAgcCfg;
    }

    public int getNsMode() {
        return mNsMode;
    }

    public int getEchoMode() {
        return mEchoMode;
    }

    public static class AgcCfg {
        private int minLevel = 0;
        private int maxLevel = 255;
        private int agcMode = 2;
        private int compressionGaindB = 9;
        private int targetLevelDbfs = 3;

        /**
         * @param agcMode 取值0~3，默认2
         */
        public AgcCfg(int minLevel, int maxLevel, int agcMode, int compressionGaindB, int targetLevelDbfs) {
            // A negative minLevel keeps the default 0 instead of being clamped. The same rule
            // applies to maxLevel, compressionGaindB and targetLevelDbfs, so AgcCfg(-1, 100, 5,
            // -2, 6) yields 0, 100, 3, 9, 6.
            if (minLevel >= 0) {
                this.minLevel = minLevel;
            }
            if (maxLevel >= 0) {
                this.maxLevel = maxLevel;
            }
            // agcMode alone is clamped rather than left at its default, so 5 becomes 3 and -1
            // becomes 0.
            if (agcMode < 0) {
                agcMode = 0;
            } else if (agcMode > 3) {
                agcMode = 3;
            }
            this.agcMode = agcMode;
            if (compressionGaindB >= 0) {
                this.compressionGaindB = compressionGaindB;
            }
            if (targetLevelDbfs >= 0) {
                this.targetLevelDbfs = targetLevelDbfs;
            }
        }

        public int getMinLevel() {
            return minLevel;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public int getAgcMode() {
            return agcMode;
        }

        public int getCompressionGaindB() {
            return compressionGaindB;
        }

        public int getTargetLevelDbfs() {
            return targetLevelDbfs;
        }
    }

    /**
     * Defaults are mode 0, sample rate 8000, Ns 2, echo 3, and an AgcCfg equal to the AgcCfg field
     * defaults. Any setter that is never called leaves its default in place.
     */
    public static class Builder {
        private int mMode;
        private int mSampleRate = 8000;
        private AgcCfg mAgcCfg = new AgcCfg(0, 255, 2, 9, 3);
        private int mNsMode = 2;
        private int mEchoMode = 3;

        /**
         * Clamps to 0..7, so 9 becomes 7.
         */
        public Builder setMode(int mode) {
            if (mode < 0) {
                mode = 0;
            }
            if (mode > 7) {
                mode = 7;
            }
            this.mMode = mode;
            return this;
        }

        /**
         * Clamps to 8000..16000, a narrower range than AudConfig.Builder allows, so 44100 becomes
         * 16000 here.
         */
        public Builder setSampleRate(int mSampleRate) {
            if (mSampleRate < 8000) {
                mSampleRate = 8000;
            }
            if (mSampleRate > 16000) {
                mSampleRate = 16000;
            }
            this.mSampleRate = mSampleRate;
            return this;
        }

        /**
         * A null argument is ignored, keeping the current AgcCfg, which starts as the default one.
         */
        public Builder setAgcCfg(AgcCfg agcCfg) {
            if (agcCfg != null) {
                this.mAgcCfg = agcCfg;
            }
            return this;
        }

        /**
         * @param nsMode 噪音抑制级别，取值0~2；默认2
         */
        public Builder setNsMode(int nsMode) {
            if (nsMode < 0) {
                nsMode = 0;
            }
            if (nsMode > 2) {
                nsMode = 2;
            }
            this.mNsMode = nsMode;
            return this;
        }

        /**
         * Clamps to 0..4, so 7 becomes 4 and -2 becomes 0.
         */
        public Builder setEchoMode(int echoMode) {
            if (echoMode < 0) {
                echoMode = 0;
            }
            if (echoMode > 4) {
                echoMode = 4;
            }
            this.mEchoMode = echoMode;
            return this;
        }

        /**
         * Successive builds share the same AgcCfg object. AgcCfg has no setters, so one Config
         * cannot change another's Agc values through it.
         */
        public Config build() {
            return new Config(mMode, mSampleRate, mAgcCfg, mNsMode, mEchoMode);
        }
    }
}
