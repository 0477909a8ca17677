/*
 * Callback contract passing the play id of a session whose playback ended.
 */
package com.app.jagles.networkCallback;

public interface OnHLSPlayEndListener {
    void playEnd(String playID);
}
