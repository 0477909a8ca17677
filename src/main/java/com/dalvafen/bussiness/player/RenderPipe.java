/*
 * Rendering contract returned by Player.bindSurfaceView and getCurrentRender (null in the base
 * Player). It covers split-screen paging and selection, scaling and cruise, fisheye parameters and
 * animation, capture and recording, and thumbnails. Screen indices identify a split pane; the
 * capture and record callbacks are single setters, unlike Player's capture callback list.
 */
package com.dalvafen.bussiness.player;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.pojo.Size;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc : 画面渲染器接口
 */
public interface RenderPipe {
    /**
     * Source retention means the annotation is dropped at compile time; it declares no elements
     * and serves only as a marker for the SCALE_TYPE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ScaleType {
    }

    void setScreenCount(int screenCount);

    void enableKeepAspect(boolean enabled, int screenIdx);

    boolean isKeepAspect(int screenIdx);

    void showLoading(int screenIdx);

    boolean isDestroy();

    void setSplit(int split);

    Size getFrameSize(int screenIdx);

    void setCaptureCallback(CaptureCallback captureCallback);

    void setFishEyeParams(int cacheedCameraType, int degree, float leftDisRatio, float leftConfine, float rightDisRatio, float rightConfine, float zoomRatio, float fisheye_direction_x, int fisheye_Type, byte[] biaoDing, int connectType, boolean sImplae);

    /**
     * Varargs lets callers pass any number of scale values, including none.
     */
    void scaleScreen(int screenIdx, float... scale);

    boolean cruise(boolean cruise);

    void resetScaleScreen(int screenIdx);

    void markSingleScreen(boolean single);

    boolean cruiseEnable();

    void enableScale(boolean enableScale);

    void enableScroll(boolean enableScroll);

    void enableDoubleClick(boolean enableDoubleClick);

    int getSplitMode();

    int getSelectedScreenIndex();

    void selectScreen(int screenIdx);

    int getPage();

    int getPageCount();

    void startAnimation(float[] objectPosData, int cacheedCameraType, int degree, boolean sImplae, int direction, boolean isTouch, int background, boolean enableBgAnim, int executeCount);

    void resetPosition(boolean reset, int duration);

    void setSurfaceCallback(SurfaceCallback surfaceCallback);

    void setWallMode(boolean enable);

    boolean isWallMode();

    boolean isThumbSaved(int index);

    void saveThumb(int index);

    void setDisplayMode(int adaptMode);

    int getDisplayMode();

    void loadImageTexture(String jpgFilePath, int sreenIndex, int opCmd);

    void removeImageTexture();

    void stopAnimation();

    void dismissLoading(int surfaceHashCode);

    boolean isRecording();

    void startRecording(String path, int recordFileType);

    void stopRecording(boolean broadcast);

    void capture(String path, int screenIdx, int opCmd);

    void setRecordCallback(RecordCallback recordCallback);

    float[] getObjectPosition(int scaleIndex, boolean fisheyePano, int srcPage);

    void disableOSDTexture();

    void cleanFishEyeParamFlag();

    void setBorderColor(int borderRes);

    void cleanTexture();

    void setOnRenderChangedListener(OnRenderChangedListener listener);

    /**
     * Interface fields are implicitly public, static and final; SCALE_TYPE_STOP uses -1 so it
     * cannot collide with the 0 and 1 values.
     */
    static final int SCALE_TYPE_OUT = 0;
    static final int SCALE_TYPE_IN = 1;
    static final int SCALE_TYPE_STOP = -1;

}
