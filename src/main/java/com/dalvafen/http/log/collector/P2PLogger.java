/*
 * Copies each top-level field of a JSON object string into a "P2P" entry through put. The entry
 * passes verifySelf only after one string has parsed.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PLogger extends CommonStsLog implements P2PLogCollector {
    private boolean init = false;

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        return init;
    }

    @Override
    public void content(String log) {
        try {
            // A string that is not a JSON object is dropped silently and leaves init unchanged. A
            // single unreadable key is skipped without stopping the loop.
            JSONObject object = new JSONObject(log);
            Iterator<String> iterable = object.keys();
            while (iterable.hasNext()) {
                String key = iterable.next();
                try {
                    Object value = object.get(key);
                    put(key, value);
                } catch (JSONException e) {
                }
            }
            init = true;
        } catch (JSONException e) {
        }
    }

    @Override
    public String getSource() {
        return "P2P";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}
