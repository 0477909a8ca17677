/*
 * Declares the pan-tilt-zoom control contract for one bound camera: movement, zoom and focus
 * commands, an adjustable speed, cruising, and numbered presets. In CommonPTZController,
 * loadPresets must succeed before new presets are added, and addPreset(String) needs a position
 * reserved by genNextNotExistPosition first.
 */
package com.dalvafen.bussiness.device.ptz;

import com.dalvafen.bussiness.device.base.MonitorCamera;

import java.util.List;

/**
 * 云台
 *
 */
public interface PTZ {
    /**
     * Speed steps; CommonPTZController.getSpeed returns the middle step while the camera reports
     * no speed.
     */
    int PTZ_SPEED_MINI = 3;
    int PTZ_SPEED_MIDDLE = 6;
    int PTZ_SPEED_MAX = 8;

    boolean isSupportSpeedControl();

    void setupSpeed(int speed);

    int getSpeed();

    void moveUp();

    void moveDown();

    void moveLeft();

    void moveRight();

    void stop();

    void zoomIn();

    void zoomOut();

    void focusNear();

    void focusFar();

    void selfCheck();

    void bindCamera(MonitorCamera camera);

    void setStateCallback(PTZStateCallback callback);

    void cruise();

    void cruiseByPosition();

    void resetCruise();

    boolean isCruising();

    boolean isPresetLoaded();

    void loadPresets(PTZPresetCallback callback);

    PTZPreset getPreset(int position);

    List<PTZPreset> getPresets();

    PTZPreset addPreset(String name);

    void addPreset(int position);

    void removePreset(int position);

    void go(int position);

    int genNextNotExistPosition();

    /**
     * 获取巡航模式
     *
     * @return
     */
    String getPTZCruiseMode();

    /**
     * 设置巡航模式
     *
     * @param model
     */
    void setPTZCruiseMode(String model);
}
