package com.dalvafen.bussiness.device.option.base;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.common.DevProperty;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One exchange of settings with a device: the session builds a JSON command, the device kind sends
 * it ({@link #sendOptionData}) and hands the reply to {@link #handleResult}; the listeners then
 * hear the outcome once.
 */
public abstract class BaseOptionSession {

    protected final CommonOption mOption;
    protected final MonitorDevice mDevice;

    private final List<OptionSessionCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            performVconResult(OptionSessionCallback.STATE_TIMEOUT, 0);
        }
    };

    boolean mUsePassword;
    boolean mCloseAfterFinish;
    int mTimeout;

    private boolean mIsCommitted;
    private boolean mIsClosed;

    protected BaseOptionSession(CommonOption option) {
        mOption = option;
        mDevice = option.mDevice;
    }

    /**
     * Sends the command to the device.
     *
     * @return 0 if sent, else the error code
     */
    protected abstract int sendOptionData(String cmd, int channel);

    /**
     * Called when the session is over and closeAfterFinish() was asked for.
     */
    protected void onSessionClosed() {
    }

    /**
     * @return the body of the command ("Method" and its values)
     */
    abstract JSONObject buildCommand() throws JSONException;

    /**
     * Applies the device's reply to the option.
     */
    abstract void onResult(JSONObject result);

    void addCallback(OptionSessionCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    int doCommit() {
        if (mIsCommitted) {
            return -5006;
        }
        mIsCommitted = true;
        String cmd;
        try {
            JSONObject command = buildCommand();
            if (mUsePassword) {
                DevProperty property = mDevice.getProperty();
                command.put("User", property.user);
                command.put("Password", property.password);
            }
            cmd = command.toString();
        } catch (JSONException e) {
            performVconResult(OptionSessionCallback.STATE_FAILED, -1);
            return -1;
        }
        if (mTimeout > 0) {
            mHandler.postDelayed(mTimeoutTask, mTimeout);
        }
        int ret = sendOptionData(cmd, 0);
        if (ret != 0) {
            performVconResult(OptionSessionCallback.STATE_FAILED, ret);
        }
        return ret;
    }

    /**
     * Ends the session with the given state and tells the listeners.
     */
    protected final void performVconResult(int state, int error) {
        synchronized (this) {
            if (mIsClosed) {
                return;
            }
            mIsClosed = true;
        }
        mHandler.removeCallbacks(mTimeoutTask);
        if (mCloseAfterFinish) {
            onSessionClosed();
        }
        for (OptionSessionCallback callback : mCallbacks) {
            callback.onSessionListener(mDevice, state, hashCode(), error);
        }
    }

    /**
     * Takes the device's reply.
     *
     * @param json   the reply as text
     * @param result the reply parsed
     */
    protected final void handleResult(String json, JSONObject result) {
        if (mIsClosed) {
            return;
        }
        onResult(result);
        performVconResult(OptionSessionCallback.STATE_OK, 0);
    }
}
