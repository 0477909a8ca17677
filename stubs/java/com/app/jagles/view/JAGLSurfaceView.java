package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the device SDK's GL video view (com.app.jagles.view.JAGLSurfaceView). A plain
 * SurfaceView: nothing is drawn on it.
 */
public class JAGLSurfaceView extends SurfaceView {

    public JAGLSurfaceView(Context context) {
        super(context);
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
