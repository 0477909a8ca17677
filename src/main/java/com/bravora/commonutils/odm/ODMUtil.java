package com.bravora.commonutils.odm;

import android.content.Context;
import android.util.Log;

import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Loads the white-label (ODM) configuration shipped in the app's assets.
 */
public class ODMUtil {

    private static final String TAG = "ODMUtil";

    /** The configuration file in the assets: one JSON object, one member per part. */
    public static final String ODM_CONFIG_ASSET = "odm/odm_config.json";

    private static Context sContext;

    /**
     * Reads {@link #ODM_CONFIG_ASSET} into {@link JAODMManager#mJAODMManager}. The app cannot run
     * without it, so a missing or unreadable file is an error.
     */
    public static void initODM(Context context) {
        sContext = context.getApplicationContext();
        Reader reader = null;
        try {
            InputStream in = context.getAssets().open(ODM_CONFIG_ASSET);
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JAODMManager manager = JAGson.getInstance().fromJson(reader, JAODMManager.class);
            if (manager == null || manager.getJaodmConfigInfo() == null) {
                throw new IllegalStateException("empty ODM configuration: " + ODM_CONFIG_ASSET);
            }
            JAODMManager.mJAODMManager = manager;
            Log.d(TAG, "initODM: loaded " + ODM_CONFIG_ASSET);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read ODM configuration: " + ODM_CONFIG_ASSET, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Loads the configuration again with the context of the last {@link #initODM(Context)}; does
     * nothing before the first one.
     */
    static void reload() {
        if (sContext != null) {
            initODM(sContext);
        }
    }
}
