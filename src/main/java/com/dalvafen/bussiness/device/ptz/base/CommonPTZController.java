/*
 * Supplies the shared preset, speed and cruise-state logic for PTZ controllers, and leaves the
 * movement commands and the position-level preset calls to subclasses. bindCamera must run before
 * the speed, cruise and preset-loading calls, because they read the bound camera. Presets arrive
 * as a JSON array from a DataBus request and are kept in a SparseArray keyed by position. After
 * loading, genNextNotExistPosition reserves a free slot and addPreset(String) uses it up.
 */
package com.dalvafen.bussiness.device.ptz.base;

import android.util.SparseArray;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonPTZController implements PTZ {
    protected MonitorCamera mCamera;
    protected SparseArray<PTZPreset> mPresets;
    protected boolean mIsCruising;
    private PTZStateCallback mStateCallback;
    private boolean mIsPresetLoaded;
    /**
     * -1 means the speed has not yet been read from the camera options or set.
     */
    private int mSpeed = -1;
    /**
     * -1 until genNextNotExistPosition reserves a slot; addPreset(String) uses that slot and
     * resets the field.
     */
    private int mNewPresetPosition = -1;

    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
    }

    @Override
    public void setStateCallback(PTZStateCallback callback) {
        mStateCallback = callback;
    }

    protected final void onCruiseStop() {
        // Clearing the flag first makes the callback fire only once per cruise, even if several
        // stop signals arrive.
        if (mIsCruising) {
            mIsCruising = false;
            if (null != mStateCallback) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public boolean isSupportSpeedControl() {
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    @Override
    public void setupSpeed(int speed) {
        mSpeed = speed;
        boolean isGot = mCamera.getOptions().isGot();
        mCamera.getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .ptzCtrlSpeed(speed)
                .enableCombine(isGot)
                .commit();
    }

    @Override
    public int getSpeed() {
        if (mSpeed == -1) {
            Integer speed = mCamera.getOptions().getPTZSpeed();
            if (speed == null) {
                // The fallback is not cached, so a later call reads the options again once the
                // camera reports a speed.
                return PTZ_SPEED_MIDDLE;
            }
            mSpeed = speed.intValue();
        }
        return mSpeed;
    }

    @Override
    public boolean isPresetLoaded() {
        return mIsPresetLoaded;
    }

    @Override
    public PTZPreset getPreset(int position) {
        if (null == mPresets) {
            return null;
        }
        return mPresets.get(position);
    }

    @Override
    public List<PTZPreset> getPresets() {
        // Returns null rather than an empty list when no presets exist; the order is ascending
        // position, since SparseArray keeps its keys sorted.
        List<PTZPreset> result = null;
        if (null != mPresets) {
            result = new ArrayList<>();
            for (int pos = 0; pos < mPresets.size(); pos++) {
                result.add(mPresets.valueAt(pos));
            }
        }
        return result;
    }

    private void parseData2Preset(String data) throws JSONException {
        JSONArray root = new JSONArray(data);
        if (root.length() == 0) {
            return;
        }
        for (int index = 0; index < root.length(); index++) {
            JSONObject node = root.getJSONObject(index);
            BasePTZPreset preset = new BasePTZPreset(this);
            preset.mPosition = node.getInt("presetPosition");
            preset.mValue = node.getInt("presetValue");
            preset.mName = node.getString("presetName");
            if (null == mPresets) {
                mPresets = new SparseArray<>();
            }
            // A repeated position replaces the earlier entry.
            mPresets.put(preset.mPosition, preset);
        }
    }

    @Override
    public void loadPresets(final PTZPresetCallback callback) {
        // Once loaded, the answer comes at once from the cached map, without another bus request.
        if (mIsPresetLoaded) {
            callback.onPresetAvailable(mPresets != null);
            return;
        }
        String key = mCamera.getParentDevice().getProperty().getUID() + "_" + mCamera.getChannel();
        DataBus.requestForResult(26, new BusCallback() {
            @Override
            public void onDataAvailable(int componentRef, String key, IOException exception) {
                // The bus passes the preset JSON in the string argument. A parse failure leaves
                // mIsPresetLoaded false so a later call retries, but entries parsed before the
                // error stay in mPresets.
                if (null == exception) {
                    try {
                        parseData2Preset(key);
                        mIsPresetLoaded = true;
                    } catch (JSONException e) {
                        // do nothing.
                    }
                }
                // True only when loading succeeded and at least one preset was parsed.
                callback.onPresetAvailable(mIsPresetLoaded && mPresets != null);
            }
        }, key);
    }

    @Override
    public PTZPreset addPreset(String name) {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (mNewPresetPosition == -1) {
            throw new IllegalStateException("A new preset position has not been generated!");
        }

        BasePTZPreset preset = new BasePTZPreset(this);
        preset.mPosition = preset.mValue = mNewPresetPosition;
        preset.mName = name;
        if (null == mPresets) {
            mPresets = new SparseArray<>();
        }
        // The preset is stored locally, sent over the bus and passed to the subclass's
        // position-level addPreset. The reserved slot is then cleared, so each generated position
        // serves only one add.
        mPresets.put(mNewPresetPosition, preset);
        DataBus.request(25, mCamera.getConnectKey() + "_" + mCamera.getChannel(), mNewPresetPosition, mNewPresetPosition, name);
        addPreset(mNewPresetPosition);
        mNewPresetPosition = -1;
        return preset;
    }

    /**
     * Bounds the free-slot search to positions 0 through 254.
     */
    protected static final int MAX_PTZ_PRESET_NUMBER = 255;

    @Override
    public int genNextNotExistPosition() {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (null != mPresets) {
            // Takes the lowest unused position: with presets at 0, 1 and 3, the loop stops at 2.
            for (int i = 0; i < MAX_PTZ_PRESET_NUMBER; i++) {
                if (mPresets.indexOfKey(i) < 0) {
                    mNewPresetPosition = i;
                    break;
                }
            }
        } else {
            mNewPresetPosition = 0;
        }
        return mNewPresetPosition;
    }

    @Override
    public String getPTZCruiseMode() {
        // This base class has no cruise mode: the getter returns an empty string and the setter
        // ignores its argument. Subclasses may override both.
        return "";
    }

    @Override
    public void setPTZCruiseMode(String mode) {

    }
}
