/*
 * Callback contract with one method that receives a frame format code.
 */
package com.app.jagles.listener;

public interface FrameDataComeListener {
    void OnFrameDataComeListner(int format);
}
