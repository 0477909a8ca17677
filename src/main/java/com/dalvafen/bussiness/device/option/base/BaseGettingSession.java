/*
 * Builds a get command from the items appended so far and an optional test channel, and on the
 * device's reply merges it into the option's settings. The builder calls only set fields and
 * return the same session, so they chain, and they must come before commit, because doCommit reads
 * them once while building the command. After the reply, the option counts as got, and getters
 * called with mustBeGot true begin to return values.
 */
package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the settings of a device: sends {"Method":"get","Items":[...]} and stores the reply.
 */
public abstract class BaseGettingSession extends BaseOptionSession implements GetOptionSession {

    /**
     * Item names in the order appended; an item appended twice is sent twice, and with none
     * appended "Items" is an empty array.
     */
    private final JSONArray mItems = new JSONArray();
    /**
     * -1 means no test channel; only 0 or above adds "TestChannel".
     */
    private int mTestChannel = -1;

    protected BaseGettingSession(CommonOption option) {
        super(option);
    }

    @Override
    public GetOptionSession usePassword() {
        mUsePassword = true;
        return this;
    }

    @Override
    public GetOptionSession closeAfterFinish() {
        mCloseAfterFinish = true;
        return this;
    }

    @Override
    public GetOptionSession appendWirelessStation() {
        mItems.put("WirelessStation");
        return this;
    }

    @Override
    public GetOptionSession appendCapabilitySet() {
        mItems.put("CapabilitySet");
        return this;
    }

    @Override
    public GetOptionSession appendWirelessCheck() {
        mItems.put("WirelessCheck");
        return this;
    }

    @Override
    public GetOptionSession testChannelManager(int channel) {
        mTestChannel = channel;
        return this;
    }

    @Override
    public GetOptionSession setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    @Override
    public GetOptionSession addListener(OptionSessionCallback callback) {
        addCallback(callback);
        return this;
    }

    @Override
    public int commit() {
        return doCommit();
    }

    @Override
    JSONObject buildCommand() throws JSONException {
        JSONObject command = new JSONObject();
        command.put("Method", "get");
        command.put("Items", mItems);
        // E.g. appendWirelessCheck().testChannelManager(2) builds
        // {"Method":"get","Items":["WirelessCheck"],"TestChannel":2}.
        if (mTestChannel >= 0) {
            command.put("TestChannel", mTestChannel);
        }
        return command;
    }

    @Override
    void onResult(JSONObject result) {
        // The whole reply is merged, so its keys overwrite values from earlier sessions; true
        // marks the option got.
        mOption.updateSettings(result, true);
    }
}
