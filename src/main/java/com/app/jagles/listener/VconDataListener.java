/*
 * Callback contract passing a command code, a byte buffer and a guid string.
 */
package com.app.jagles.listener;

public interface VconDataListener {
    void OnVconDataListener(int cmd, byte[] buffer, String guid);
}
