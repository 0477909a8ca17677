/*
 * Drives a camera's pan, tilt, zoom and focus by sending OneNet PTZ commands for the bound
 * camera's channel, using credentials from the parent device's third-party properties. Directional
 * moves first end any cruise and notify the state callback. Every command then goes through
 * PTZActionControl with a start or stop flag, an action code and the current speed. Speed is
 * cached after its first read from the camera options, and setupSpeed both updates the cache and
 * commits the value to the device. bindCamera must come before any command, since every path reads
 * mCamera.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类的描述：OneNetSDK云台控制
 */
public class OneNetPTZController implements PTZ {

    /**
     * Action codes sent as the command type: 1 to 4 for zoom and focus, 11 to 14 for directions,
     * 22 for automatic pan.
     */
    public static final int PTZ_ZOOM_IN = 1;
    public static final int PTZ_ZOOM_OUT = 2;
    public static final int PTZ_FOCUS_NEAR = 3;
    public static final int PTZ_FOCUS_FAR = 4;
    public static final int PTZ_UP = 11;
    public static final int PTZ_DOWN = 12;
    public static final int PTZ_LEFT = 13;
    public static final int PTZ_RIGHT = 14;
    public static final int PTZ_AUTOPAN = 22;

    /**
     * Values for the stopType argument: 0 starts an action and 1 stops movement.
     */
    public static final int STOP_TYPE_START = 0;
    public static final int STOP_TYPE_STOP = 1;

    private static final String TAG = OneNetPTZController.class.getSimpleName();

    private MonitorCamera mCamera;
    private boolean mIsCruising;
    private PTZStateCallback mStateCallback;
    /**
     * -1 means not yet known; getSpeed fills it in on first use.
     */
    private int mSpeed = -1;


    @Override
    public void bindCamera(MonitorCamera monitorCamera) {
        mCamera = monitorCamera;
    }

    @Override
    public void setStateCallback(PTZStateCallback ptzStateCallback) {
        mStateCallback = ptzStateCallback;
    }

    /**
     * Notifies only when leaving the cruising state, so a run of moves reports the stop once.
     */
    protected final void onCruiseStop() {
        if (mIsCruising) {
            mIsCruising = false;
            if (mStateCallback != null) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public void moveLeft() {
        onCruiseStop();
        PTZActionControl(STOP_TYPE_START, PTZ_LEFT, getSpeed());
    }

    @Override
    public void moveRight() {
        onCruiseStop();
        PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, getSpeed());
    }

    @Override
    public void moveUp() {
        onCruiseStop();
        PTZActionControl(STOP_TYPE_START, PTZ_UP, getSpeed());
    }

    @Override
    public void moveDown() {
        onCruiseStop();
        PTZActionControl(STOP_TYPE_START, PTZ_DOWN, getSpeed());
    }

    @Override
    public void cruise() {
        PTZActionControl(STOP_TYPE_START, PTZ_AUTOPAN, getSpeed());
        // The flag is set after the call because PTZActionControl clears it.
        mIsCruising = true;
    }

    @Override
    public void cruiseByPosition() {
        cruise();
    }

    @Override
    public void stop() {
        mIsCruising = false;
        // A stop sends action type 0 with the stop flag.
        PTZActionControl(STOP_TYPE_STOP, 0, getSpeed());
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void resetCruise() {
        mIsCruising = false;
    }

    @Override
    public void zoomIn() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_IN, getSpeed());
    }

    @Override
    public void zoomOut() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_OUT, getSpeed());
    }

    @Override
    public void focusNear() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_NEAR, getSpeed());
    }

    @Override
    public void focusFar() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_FAR, getSpeed());
    }

    @Override
    public boolean isSupportSpeedControl() {
        // Speed control counts as supported whenever the camera options report a PTZ speed.
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    public void PTZActionControl(int stopType, int type, int speed) {
        // Every command clears the cruise state here without calling the state callback; cruise
        // sets the flag again afterwards.
        mIsCruising = false;
        Map<String, String> thirdProperty = mCamera.getParentDevice().getProperty().getThirdProperty();
        // The master key and device id are read from the parent device's third-party property map
        // under fixed keys.
        OneNetAPIManager.getInstance().sendPTZCommand(thirdProperty.get("key_master_key"),
                thirdProperty.get("key_onenet_id"), mCamera.getChannel(), stopType, type,
                speed, new JAResponseListener() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, int responseCode, Object response) {
                        JSONObject object = JSONObject.parseObject(response.toString());
                        if (object.getInteger("errno") == 0) {
                            object.getJSONObject("data").getInteger("cmd_status").intValue();
                        }
                    }
                });
    }

    @Override
    public void setupSpeed(int speed) {
        // Caches the new speed locally, then commits it through a combined set session that uses
        // the password and closes when done.
        mSpeed = speed;
        mCamera.getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .ptzCtrlSpeed(speed)
                .enableCombine(true)
                .commit();
    }

    @Override
    public int getSpeed() {
        if (mSpeed == -1) {
            Integer speed = mCamera.getOptions().getPTZSpeed();
            // With no stored option, the default 6 is returned but not cached, so later calls
            // query the options again.
            if (speed == null) {
                return 6;
            }
            mSpeed = speed;
        }
        return mSpeed;
    }

    /**
     * Preset, cruise-mode and self-check operations from here on do nothing and return 0, false or
     * null.
     */
    @Override
    public void addPreset(int position) {

    }

    @Override
    public int genNextNotExistPosition() {
        return 0;
    }

    @Override
    public void go(int position) {

    }

    @Override
    public void loadPresets(PTZPresetCallback ptzPresetCallback) {

    }

    @Override
    public boolean isPresetLoaded() {
        return false;
    }

    @Override
    public PTZPreset addPreset(String name) {
        return null;
    }

    @Override
    public List<PTZPreset> getPresets() {
        return null;
    }

    @Override
    public PTZPreset getPreset(int position) {
        return null;
    }

    @Override
    public void removePreset(int position) {

    }

    @Override
    public String getPTZCruiseMode() {
        return null;
    }

    @Override
    public void setPTZCruiseMode(String cruiseMode) {

    }

    @Override
    public void selfCheck() {

    }
}
