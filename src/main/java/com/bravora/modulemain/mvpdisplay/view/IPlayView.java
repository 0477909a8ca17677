/*
 * Extends the display view with playback feedback: a recording result, a first-frame time and a
 * play error code.
 */
package com.bravora.modulemain.mvpdisplay.view;

public interface IPlayView extends IDisplayView {

    void showRecordingResult(boolean success, long elapsedTime);

    void show4FirstFrame(int elapsedTime);

    void showPlayError(int enumCode, int iParam);
}
