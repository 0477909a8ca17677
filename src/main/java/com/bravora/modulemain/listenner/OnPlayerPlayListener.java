package com.bravora.modulemain.listenner;

/**
 * Progress of the native media player while it plays or converts a file.
 */
public interface OnPlayerPlayListener {

    /**
     * @param progress the position reached
     * @param duration the whole length, in the same unit
     * @param isFinish true once the player is done
     * @return reserved, -1
     */
    int onProgressChanged(int progress, int duration, boolean isFinish);
}
