/*
 * Callback contract for touch gestures: release, single and double taps, pinch scaling, scrolling
 * and page changes, with tap and page methods receiving x, y, a fullscreen flag, width and hidth.
 */
package com.app.jagles.listener;

import android.view.ScaleGestureDetector;

public interface GestureListener {
    void onUp();

    void onDoubleClick(int x, int y, int flag, boolean fullscreen,int width,int hidth);

    void onSingleClick( int x, int y, int flag, boolean fullscreen,int width,int hidth);

    void onScale(ScaleGestureDetector scaleGestureDetector);

    void onPageChange(int direction, int  x, int y, boolean fullscreen,int width,int hidth);

    void onScroll();
}
