/*
 * Collects the changed values through builder calls and sends them through doCommit. With combine
 * on, the command carries a copy of every setting held so far with the new values laid over it.
 * The option changes only once the reply arrives, and then only by the new values alone, never by
 * the combined copy.
 */
package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Changes settings of a device: sends {"Method":"set","Values":{...}}; once the device agrees,
 * the option keeps the new values.
 */
public abstract class BaseSettingSession extends BaseOptionSession implements SetOptionSession {

    /**
     * Keyed by the CommonOption keys; a second call for the same key replaces the first value.
     */
    private final JSONObject mValues = new JSONObject();
    private boolean mCombine;

    protected BaseSettingSession(CommonOption option) {
        super(option);
    }

    @Override
    public SetOptionSession usePassword() {
        mUsePassword = true;
        return this;
    }

    @Override
    public SetOptionSession closeAfterFinish() {
        mCloseAfterFinish = true;
        return this;
    }

    @Override
    public SetOptionSession ptzCtrlSpeed(int speed) {
        put(CommonOption.KEY_PTZ_SPEED, speed);
        return this;
    }

    @Override
    public SetOptionSession modifyPassword(String user, String password) {
        JSONObject account = new JSONObject();
        try {
            account.put("User", user);
            account.put("Password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // updateSettings skips this key, so the user and password reach the device but are never
        // kept in the option's settings.
        put(CommonOption.KEY_MODIFY_PASSWORD, account);
        return this;
    }

    @Override
    public SetOptionSession enableCombine(boolean combine) {
        mCombine = combine;
        return this;
    }

    @Override
    public SetOptionSession setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    @Override
    public SetOptionSession addListener(OptionSessionCallback callback) {
        addCallback(callback);
        return this;
    }

    @Override
    public int commit() {
        return doCommit();
    }

    /**
     * JSONObject.put throws for a null key or a non-finite number; the error is only printed, and
     * the value is left out of the command.
     */
    private void put(String key, Object value) {
        try {
            mValues.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    JSONObject buildCommand() throws JSONException {
        JSONObject values = mValues;
        // copySettings gives a separate object, so laying the new values over it leaves the stored
        // settings untouched. E.g. stored {"PTZSpeed":6,"AudioSample":8000} plus ptzCtrlSpeed(3)
        // sends {"PTZSpeed":3,"AudioSample":8000}.
        if (mCombine) {
            values = mOption.copySettings();
            for (Iterator<String> it = mValues.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, mValues.get(key));
            }
        }
        JSONObject command = new JSONObject();
        command.put("Method", "set");
        command.put("Values", values);
        return command;
    }

    @Override
    void onResult(JSONObject result) {
        // The reply body is ignored; false leaves isGot as it was, so a set alone never makes the
        // option count as got.
        mOption.updateSettings(mValues, false);
    }
}
