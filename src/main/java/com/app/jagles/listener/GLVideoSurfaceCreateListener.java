/*
 * Callback contract with a single no-argument method for GL video surface creation.
 */
package com.app.jagles.listener;

public interface GLVideoSurfaceCreateListener {
    void onGLVideoSurfaceCreate();
}
