/*
 * Wraps one build setting, the application id, read from the white-label JSON; it stays null when
 * that member is absent.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Build settings of the white-label app.
 */
public class JABuildConfig {

    private BuildConfigBean BuildConfig;

    public BuildConfigBean getBuildConfig() {
        return BuildConfig;
    }

    public static class BuildConfigBean {
        private String ApplicationId;

        public String getApplicationId() {
            return ApplicationId;
        }
    }
}
