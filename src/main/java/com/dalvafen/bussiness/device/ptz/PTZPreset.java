/*
 * Describes one stored camera position that can be recalled or deleted.
 */
package com.dalvafen.bussiness.device.ptz;

public interface PTZPreset {
    String getName();

    int getPosition();

    int value();

    void go();

    void delete();
}
