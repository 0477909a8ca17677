/*
 * Callback interface through which rendering reports scrolling, page and screen visibility
 * changes, taps, zoom reset, cruise stop and screen selection; getScenePanoramaDoubleTap is its
 * one method that returns a value.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnRenderChangedListener {
    int getScene4PanoramaDoubleTap();

    void onScroll(int state);

    void onPageChanged(int page, int pageCount, int firstScreen, int lastScreen);

    void onScreenVisibilityChanged(int count, int[] screens, int[] channels, int[] states);

    void onFrameSizeChange(int screenIndex);

    void onSingleClicked(int screenIndex, int channel, int x, int y);

    void onDoubleClicked(int screenIndex, int channel, int x, int y);

    void onScaleZoomBack(float scale, float x, float y);

    void onCruiseStop();

    void onSelectScreenChanged(boolean selected, int screenIndex, int channel);
}
