/*
 * Abstract base fragment for display screens that forwards most view operations to a
 * SurfaceConfigContact.IView host and gives empty or fixed default bodies for the remaining
 * callbacks. The host must be passed in through setIDisplayView before any forwarding method runs,
 * because none of them checks mIDisplayView for null. Sizes, surface state, channel, loggers,
 * toasts, dialogs and render setup all come from that host. Subclasses override the empty
 * callbacks and the back, leave and exit hooks to add their own behaviour.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;

import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;

public abstract class DisplayFragment extends BaseMVPFragment implements OnRenderChangedListener, IDisplayView {

    /**
     * Helper passed in through setViewHelper; it is protected so subclasses can reach it.
     */
    protected DisplayFunctionViewHelper mViewHelper;

    /**
     * Host that every forwarding method calls; it stays null until setIDisplayView runs.
     */
    protected SurfaceConfigContact.IView mIDisplayView;

    public void updateAspect(float aspect) {

    }

    public void start() {

    }

    /**
     * Maps enabling onto setUserVisibleHint; the animated flag is not read here.
     */
    public void setEnabled(boolean enabled, boolean animated) {
        setUserVisibleHint(enabled);
    }

    /**
     * Final, so subclasses cannot change how the host is stored.
     */
    public final void setIDisplayView(SurfaceConfigContact.IView displayView) {
        this.mIDisplayView = displayView;
    }

    public void setViewHelper(DisplayFunctionViewHelper viewHelper) {
        this.mViewHelper = viewHelper;
    }

    /**
     * Returns true unless a subclass overrides it; fast is not read here.
     */
    public boolean back(boolean fast) {

        return true;
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    @Override
    public int getScene4PanoramaDoubleTap() {

        return 0;
    }

    @Override
    public boolean isLandscapeDisplay() {

        return mIDisplayView.isLandscapeDisplay();
    }

    @Override
    public Size getScreenSize() {

        return mIDisplayView.getScreenSize();
    }

    public boolean leave() {

        return true;
    }

    public void exit(boolean fast) {

    }

    public boolean isPlayback() {

        return false;
    }

    /**
     * This and the callbacks down to onPageChanged have empty bodies, so a subclass overrides only
     * the ones it reacts to.
     */
    @Override
    public void onScreenVisibilityChanged(int selectedScreen, int[] displayScreens, int[] notDisplayScreens, int[] disabledScreens) {

    }

    @Override
    public void onSelectScreenChanged(boolean isMaximize, int selectedScreen, int selectedChannel) {

    }

    @Override
    public void onFrameSizeChange(int nFrameSize) {

    }

    @Override
    public void onDoubleClicked(int id, int x, int y, int currentScreen) {

    }

    @Override
    public void onSingleClicked(int id, int x, int y, int currentScreen) {

    }

    @Override
    public void onCruiseStop() {

    }

    @Override
    public void onScroll(int direction) {

    }

    @Override
    public void onScaleZoomBack(float x1, float y1, float scale) {

    }

    @Override
    public void onPageChanged(int index, int count, int screen, int display) {

    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {

        return mIDisplayView.getGLSurfaceView();
    }

    @Override
    public boolean isSurfaceCreated() {

        return mIDisplayView.isSurfaceCreated();
    }

    @Override
    public int getChannel() {

        return mIDisplayView.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {

        return mIDisplayView.getLogger();
    }

    @Override
    public CloudRecordCollector getCloudLogger() {

        return mIDisplayView.getCloudLogger();
    }

    @Override
    public void setDisplayAspect(float scale) {
        mIDisplayView.setDisplayAspect(scale);
    }

    @Override
    public void setDisplayMode(int mode) {
        mIDisplayView.setDisplayMode(mode);
    }

    @Override
    public void setInstallMode(int installMode) {

        mIDisplayView.setInstallMode(installMode);
    }

    @Override
    public void showPlayButton() {
        mIDisplayView.showPlayButton();
    }

    @Override
    public void hidePlayButton() {
        mIDisplayView.hidePlayButton();
    }

    @Override
    public boolean isPlayButtonShowing() {

        return mIDisplayView.isPlayButtonShowing();
    }

    @Override
    public void showThumbCaptureResult() {
        mIDisplayView.showThumbCaptureResult();
    }

    @Override
    public void showCaptureResult(boolean success, String filePath, boolean isThumb) {
        mIDisplayView.showCaptureResult(success, filePath, isThumb);
    }

    @Override
    public void showRecordStatus(int type) {
        mIDisplayView.showRecordStatus(type);
    }

    @Override
    public void hideRecordStatus() {
        mIDisplayView.hideRecordStatus();
    }

    /**
     * Only this overload drops the toast when the fragment is not resumed; the string and
     * long-time overloads forward in any lifecycle state.
     */
    @Override
    public void showToast(int resId) {
        if (!isResumed()) {
            return;
        }
        mIDisplayView.showToast(resId);
    }

    @Override
    public void showToast(String msg) {
        mIDisplayView.showToast(msg);
    }

    @Override
    public void showToast(int resId, boolean longTime) {

        mIDisplayView.showToast(resId, longTime);
    }

    @Override
    public void showToast(String msg, boolean longTime) {
        mIDisplayView.showToast(msg, longTime);
    }

    @Override
    public void showAspectDialog() {
        mIDisplayView.showAspectDialog();
    }

    @Override
    public void showChannelDialog() {
        mIDisplayView.showChannelDialog();
    }

    @Override
    public void showDisplayModeWindow(View anchorView) {
        mIDisplayView.showDisplayModeWindow(anchorView);
    }

    /**
     * Render setup is passed straight to the host, so the host rather than this fragment receives
     * the RenderPipe.
     */
    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mIDisplayView.onRenderInit(renderPipe);
    }

    @Override
    public void dismissDisplayModeWindow() {
        mIDisplayView.dismissDisplayModeWindow();
    }
}
