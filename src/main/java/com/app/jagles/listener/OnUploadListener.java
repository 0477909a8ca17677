/*
 * Callback contract passing an uploaded file name and an int state.
 */
package com.app.jagles.listener;

public interface OnUploadListener {
    public void onUpLoadCallback(String filename, int state);
}
