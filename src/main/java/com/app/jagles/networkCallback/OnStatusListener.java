/*
 * Callback contract passing a connection id, type index, result code, connect type and note.
 */
package com.app.jagles.networkCallback;

public interface OnStatusListener {

    void OnStatus(long id, int TypeIndex, int ResultCode, int ConnectType, String note);
}
