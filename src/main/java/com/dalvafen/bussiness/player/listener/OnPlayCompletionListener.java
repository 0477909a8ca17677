/*
 * Callback interface with one method, called when playback finishes.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnPlayCompletionListener {
    /**
     * 播放完成
     */
    void onPlayCompletion();
}
