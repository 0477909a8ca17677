/*
 * Callback contract passing a backup file name, a tag and an error code.
 */
package com.app.jagles.networkCallback;

public interface OnVideoBackupListener {
    void onBackupCallback(String file, int tag, int errorCode);
}
