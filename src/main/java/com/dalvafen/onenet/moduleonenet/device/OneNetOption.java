/*
 * Sends option get and set commands to a OneNet device and passes the device's reply back into the
 * shared option handling. Each new-session call first runs the base class's session setup, then
 * returns a session that both sends the command and listens for the HTTP reply. Both sessions
 * unwrap the reply the same way: first the error code, then cmd_status, then the Base64 resp_data.
 * That data decodes to a JSON string, which goes to handleResult together with its parsed form.
 * Closing either session cancels its pending device call through cancelVcon.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.BaseGettingSession;
import com.dalvafen.bussiness.device.option.base.BaseSettingSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 类的描述：OneNet设置项
 */
public final class OneNetOption extends CommonOption {

    private static final String TAG = OneNetOption.class.getSimpleName();

    @Override
    public SetOptionSession newSetSession() throws IllegalStateException {
        // The base call runs first so that its setup, which is declared to throw
        // IllegalStateException, happens before the session is built.
        super.newSetSession();

        return new OneNetSettingSession(this);
    }

    @Override
    public GetOptionSession newGetSession() {
        super.newGetSession();

        return new OneNetGettingSession(this);
    }

    private class OneNetGettingSession extends BaseGettingSession implements JAResponseListener {

        private OneNetGettingSession(CommonOption option) {
            super(option);
        }

        @Override
        protected void onSessionClosed() {
            // Cancels any outstanding device request registered for this session.
            mDevice.cancelVcon(this);
        }

        @Override
        protected int sendOptionData(String cmd, int channel) {
            // The session itself receives the HTTP reply. The extra listener only reports a
            // nonzero send error to the base through performVconResult with code 3.
            return mDevice.sendGettingData(cmd, channel, this, new CommandResultListener() {
                @Override
                public void onCommandResult(String oriCmd, int channel, int error) {
                    if (error != 0) {
                        performVconResult(3, error);
                    }
                }
            });
        }

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, int responseCode, Object response) {
            JSONObject object = JSONObject.parseObject(response.toString());
            // A reply with a nonzero errno, a cmd_status other than 4, or no resp_data is dropped
            // and no result is produced.
            if (object.getInteger("errno") != 0) {
                return;
            }
            JSONObject data = object.getJSONObject("data");
            if (data.getInteger("cmd_status") != 4) {
                return;
            }
            JSONObject devResp = data.getJSONObject("dev_resp");
            String hexParameter = devResp.getString("resp_data");
            if (hexParameter == null) {
                return;
            }

            // Decodes with the platform default charset. Both the raw string and its org.json form
            // go to handleResult.
            String jsonStr = new String(Base64.decode(hexParameter, Base64.DEFAULT));
            try {
                handleResult(jsonStr, new org.json.JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class OneNetSettingSession extends BaseSettingSession implements JAResponseListener {

        private OneNetSettingSession(CommonOption option) {
            super(option);
        }

        @Override
        protected void onSessionClosed() {
            mDevice.cancelVcon(this);
        }

        @Override
        protected int sendOptionData(String cmd, int channel) {
            // Follows the same flow as the getting session, but goes through sendSettingData.
            return mDevice.sendSettingData(cmd, channel, this, new CommandResultListener() {
                @Override
                public void onCommandResult(String oriCmd, int channel, int error) {
                    if (error != 0) {
                        performVconResult(3, error);
                    }
                }
            });
        }

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, int responseCode, Object response) {
            // Unwraps the reply exactly as the getting session does.
            JSONObject object = JSONObject.parseObject(response.toString());
            if (object.getInteger("errno") != 0) {
                return;
            }
            JSONObject data = object.getJSONObject("data");
            if (data.getInteger("cmd_status") != 4) {
                return;
            }
            JSONObject devResp = data.getJSONObject("dev_resp");
            String hexParameter = devResp.getString("resp_data");
            if (hexParameter == null) {
                return;
            }

            String jsonStr = new String(Base64.decode(hexParameter, Base64.DEFAULT));
            try {
                handleResult(jsonStr, new org.json.JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
