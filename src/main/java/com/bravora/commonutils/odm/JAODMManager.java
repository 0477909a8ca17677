package com.bravora.commonutils.odm;

import com.bravora.commonutils.odm.round2.JAAddDeviceKinds;
import com.bravora.commonutils.odm.round2.JABuildConfig;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.google.gson.annotations.SerializedName;

/**
 * The white-label (ODM) configuration of this build, one part per section of the configuration
 * file. {@link ODMUtil#initODM(android.content.Context)} loads it into {@link #mJAODMManager} when
 * the application starts, before any screen opens.
 */
public class JAODMManager {

    public static JAODMManager mJAODMManager;

    /**
     * Makes sure the configuration is loaded: loads it again from the application's assets when
     * {@link #mJAODMManager} is not set.
     */
    public static synchronized void initManager() {
        if (mJAODMManager == null) {
            ODMUtil.reload();
        }
    }

    @SerializedName("JAODMConfigInfo")
    private JAODMConfigInfo jaodmConfigInfo;
    @SerializedName("JAGeneral")
    private JAGeneral jaGeneral;
    @SerializedName("JAMe")
    private JAMe jaMe;
    @SerializedName("JABuildConfig")
    private JABuildConfig jaBuildConfig;
    @SerializedName("JALoginRegisterForgot")
    private JALoginRegisterForgot jaLoginRegisterForgot;
    @SerializedName("JAAddDeviceKinds")
    private JAAddDeviceKinds jaAddDeviceKinds;
    @SerializedName("JAPreviewPlayback")
    private JAPreviewPlayback jaPreviewPlayback;

    public JAODMConfigInfo getJaodmConfigInfo() {
        return jaodmConfigInfo;
    }

    public JAGeneral getJaGeneral() {
        return jaGeneral;
    }

    public JAMe getJaMe() {
        return jaMe;
    }

    public JABuildConfig getJaBuildConfig() {
        return jaBuildConfig;
    }

    public JALoginRegisterForgot getJaLoginRegisterForgot() {
        return jaLoginRegisterForgot;
    }

    public JAAddDeviceKinds getJaAddDeviceKinds() {
        return jaAddDeviceKinds;
    }

    public JAPreviewPlayback getJaPreviewPlayback() {
        return jaPreviewPlayback;
    }
}
