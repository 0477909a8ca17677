/*
 * Contract for a mutable set of display options, read and written as getter/setter pairs. Scene,
 * display mode and install mode are kept per channel index, while every other option applies to
 * the whole set.
 */
package com.dalvafen.modulelist.absInterface;

public interface DisplayOption {
    void clearAllOption();
    int getTimezone();
    void setTimezone(int timezone);

    boolean isDormancy();

    void setDormancy(boolean dormancy);

    boolean isCruiseEnabled();

    void setCruiseEnabled(boolean enabled);

    boolean isAudioEnabled();

    void setAudioEnabled(boolean enabled);

    boolean isSupportPTZ();

    void setSupportPTZ(boolean support);

    int getLastBackToTFTime();

    void setLastBackToTFTime(int time);

    int getLastBackToCloudTime();

    void setLastBackToCloudTime(int time);

    int getScene(int channel);

    void setScene(int channel, int scene);

    int getDisplayMode(int channel);

    void setDisplayMode(int channel, int mode);

    float getAspectValue();

    int getAspectMode();

    /**
     * Sets mode and aspect value together in one call, but they are read back through two separate
     * getters.
     */
    void setAspect(int mode, float aspect);

    int getInstallMode(int channel);

    void setInstallMode(int channel, int mode);

    int getPlayType();

    void setPlayType(int playType);

    boolean canGetDeviceOption();

    void resetGetDeviceOption(boolean canGet);
}
