/*
 * Callback contract with a single no-argument method for a destroy notification.
 */
package com.app.jagles.listener;

public interface DestoryListener {
    void OnDestoryListener();
}
