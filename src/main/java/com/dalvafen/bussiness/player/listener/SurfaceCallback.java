/*
 * Single-method callback that receives a width and height when a surface is created.
 */
package com.dalvafen.bussiness.player.listener;

public interface SurfaceCallback {
    void onSurfaceCreated(int width, int height);
}
