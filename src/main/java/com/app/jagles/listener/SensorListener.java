/*
 * Callback contract with two no-argument methods: a shake event and a lack-of-support notice.
 */
package com.app.jagles.listener;

public interface SensorListener {
    void onSensorShake();

    void noSensorSupport();
}
