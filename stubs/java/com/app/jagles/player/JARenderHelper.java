// Stand-in for the device SDK's GL renderer (com.app.jagles.player.JARenderHelper).
package com.app.jagles.player;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;

/**
 * Stand-in for the device SDK's GL renderer (com.app.jagles.player.JARenderHelper). It keeps the
 * state the app sets (screens, split, page, modes, listeners, frame sizes) and draws nothing; a
 * capture reports that no picture was taken, and no recording starts.
 */
public class JARenderHelper implements RenderPipe {

    private final SparseArray<Size> mFrameSizes = new SparseArray<>();
    private final SparseArray<int[]> mFrameDims = new SparseArray<>();
    private final SparseBooleanArray mKeepAspect = new SparseBooleanArray();

    private CaptureCallback mCaptureCallback;
    private OnRenderChangedListener mOnRenderChangedListener;

    private boolean mIsDestroy;
    private int mScreenCount = 1;
    private int mSplit = 1;
    private int mSelectedScreen;
    private boolean mCruise;
    private boolean mWallMode;
    private int mDisplayMode;

    public JARenderHelper(JAGLSurfaceView surfaceView, boolean option) {
    }

    public void release() {
        mIsDestroy = true;
        mCaptureCallback = null;
        mOnRenderChangedListener = null;
    }

    /**
     * Takes a decoded frame; the stand-in keeps only its size.
     */
    public void renderVideoTexture(int width, int height, byte[] data, int offset, int length, int screenIdx,
                                   boolean isYuv, int rotation, int format, int stride) {
        int[] dims = mFrameDims.get(screenIdx);
        if (dims == null || dims[0] != width || dims[1] != height) {
            mFrameDims.put(screenIdx, new int[]{width, height});
            mFrameSizes.put(screenIdx, new Size(width, height));
            if (mOnRenderChangedListener != null) {
                mOnRenderChangedListener.onFrameSizeChange(screenIdx);
            }
        }
    }

    @Override
    public void setScreenCount(int screenCount) {
        mScreenCount = screenCount;
    }

    @Override
    public void enableKeepAspect(boolean enabled, int screenIdx) {
        mKeepAspect.put(screenIdx, enabled);
    }

    @Override
    public boolean isKeepAspect(int screenIdx) {
        return mKeepAspect.get(screenIdx);
    }

    @Override
    public void showLoading(int screenIdx) {
    }

    @Override
    public void dismissLoading(int screenIdx) {
    }

    @Override
    public boolean isDestroy() {
        return mIsDestroy;
    }

    @Override
    public void setSplit(int split) {
        mSplit = split;
    }

    @Override
    public int getSplitMode() {
        return mSplit;
    }

    @Override
    public Size getFrameSize(int screenIdx) {
        return mFrameSizes.get(screenIdx);
    }

    @Override
    public void setCaptureCallback(CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    @Override
    public void setFishEyeParams(int cacheedCameraType, int degree, float leftDisRatio, float leftConfine, float rightDisRatio, float rightConfine, float zoomRatio, float fisheye_direction_x, int fisheye_Type, byte[] biaoDing, int connectType, boolean sImplae) {
    }

    @Override
    public void cleanFishEyeParamFlag() {
    }

    @Override
    public void scaleScreen(int screenIdx, float... scale) {
    }

    @Override
    public void resetScaleScreen(int screenIdx) {
    }

    @Override
    public boolean cruise(boolean cruise) {
        mCruise = cruise;
        return true;
    }

    @Override
    public boolean cruiseEnable() {
        return mCruise;
    }

    @Override
    public void markSingleScreen(boolean single) {
    }

    @Override
    public void enableScale(boolean enableScale) {
    }

    @Override
    public void enableScroll(boolean enableScroll) {
    }

    @Override
    public void enableDoubleClick(boolean enableDoubleClick) {
    }

    @Override
    public int getSelectedScreenIndex() {
        return mSelectedScreen;
    }

    @Override
    public void selectScreen(int screenIdx) {
        mSelectedScreen = screenIdx;
    }

    @Override
    public int getPage() {
        return mSplit <= 0 ? 0 : mSelectedScreen / mSplit;
    }

    @Override
    public int getPageCount() {
        return mSplit <= 0 ? 1 : (mScreenCount + mSplit - 1) / mSplit;
    }

    @Override
    public void startAnimation(float[] objectPosData, int cacheedCameraType, int degree, boolean sImplae, int direction, boolean isTouch, int background, boolean enableBgAnim, int executeCount) {
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void resetPosition(boolean reset, int duration) {
    }

    @Override
    public float[] getObjectPosition(int scaleIndex, boolean fisheyePano, int srcPage) {
        return new float[0];
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
    }

    @Override
    public void setWallMode(boolean enable) {
        mWallMode = enable;
    }

    @Override
    public boolean isWallMode() {
        return mWallMode;
    }

    @Override
    public boolean isThumbSaved(int index) {
        return false;
    }

    /**
     * The stand-in has no picture to save.
     */
    @Override
    public void saveThumb(int index) {
    }

    @Override
    public void setDisplayMode(int adaptMode) {
        mDisplayMode = adaptMode;
    }

    @Override
    public int getDisplayMode() {
        return mDisplayMode;
    }

    @Override
    public void loadImageTexture(String jpgFilePath, int sreenIndex, int opCmd) {
    }

    @Override
    public void removeImageTexture() {
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void startRecording(String path, int recordFileType) {
    }

    @Override
    public void stopRecording(boolean broadcast) {
    }

    @Override
    public void capture(String path, int screenIdx, int opCmd) {
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapture(false, screenIdx, opCmd);
        }
    }

    @Override
    public void setRecordCallback(RecordCallback recordCallback) {
    }

    @Override
    public void disableOSDTexture() {
    }

    @Override
    public void setBorderColor(int borderRes) {
    }

    @Override
    public void cleanTexture() {
        mFrameSizes.clear();
        mFrameDims.clear();
    }

    @Override
    public void setOnRenderChangedListener(OnRenderChangedListener listener) {
        mOnRenderChangedListener = listener;
    }
}
