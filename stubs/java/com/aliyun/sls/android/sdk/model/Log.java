/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK class
 * com.aliyun.sls.android.sdk.model.Log (SDK not served by Maven Central): one log entry,
 * key/value contents plus a time in seconds.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public Log() {
        mContent.put("__time__", System.currentTimeMillis() / 1000);
    }

    public void PutContent(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        mContent.put(key, value == null ? "" : value);
    }

    public void PutTime(int time) {
        mContent.put("__time__", time);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
