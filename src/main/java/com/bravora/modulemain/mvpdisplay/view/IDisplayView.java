/*
 * Declares what a display screen offers its presenter. This includes display-mode, aspect and
 * channel popups, the GL surface, hookup of a render pipe, capture and record-status feedback, a
 * play button, screen size and current channel, and two log collectors. It extends the base view
 * contract and holds no state of its own, so implementations decide how each call is shown.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.view.View;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

public interface IDisplayView extends IBaseView {

    void showDisplayModeWindow(View anchorView);

    void dismissDisplayModeWindow();

    void setInstallMode(int installMode);

    void setDisplayMode(int displayMode);

    void setDisplayAspect(float aspect);

    GLSurfaceViewOrg getGLSurfaceView();

    boolean isLandscapeDisplay();

    void showCaptureResult(boolean success, String content, boolean isPicture);

    void showThumbCaptureResult();

    void onRenderInit(RenderPipe renderPipe);

    boolean isSurfaceCreated();

    void showAspectDialog();

    void showChannelDialog();

    DisplayLogCollector getLogger();

    CloudRecordCollector getCloudLogger();

    Size getScreenSize();

    int getChannel();

    void showPlayButton();

    void hidePlayButton();

    boolean isPlayButtonShowing();

    void showRecordStatus(int elapsedTime);

    void hideRecordStatus();
}
