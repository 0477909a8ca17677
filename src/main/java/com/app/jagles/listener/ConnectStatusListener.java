/*
 * Callback contract passing a connection id, type, status, retry count and error text.
 */
package com.app.jagles.listener;

public interface ConnectStatusListener {

    void onStatus(long id, int type, int status, int retry, String error);
}
