/*
 * Callback contract with one method that receives a video texture format code.
 */
package com.app.jagles.listener;

public interface OnVideoTextureComeListener {
    void OnVideoTextureCome(int format);
}
