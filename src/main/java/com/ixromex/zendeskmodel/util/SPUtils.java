package com.ixromex.zendeskmodel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixromex.zendeskmodel.ZendeskApp;

/**
 * The help centre's settings kept on the phone: the search history.
 */
public final class SPUtils {

    private static final String PREFERENCES = "zendesk_help_center";
    private static final String KEY_HISTORY = "search_history";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ZendeskApp.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The search history as {@link Utils#list2String} keeps it, or "". */
    public String getHistoryList() {
        return preferences().getString(KEY_HISTORY, "");
    }

    public void saveHistoryList(String history) {
        preferences().edit().putString(KEY_HISTORY, history).apply();
    }
}
