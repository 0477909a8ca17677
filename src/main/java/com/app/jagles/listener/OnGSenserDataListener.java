/*
 * Callback contract delivering a position plus x, y and z double values.
 */
package com.app.jagles.listener;

public interface OnGSenserDataListener {

    void OnGSensorData(long Position, double x, double y, double z);
}
