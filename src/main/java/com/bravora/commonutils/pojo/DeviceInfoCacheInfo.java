/*
 * Holds a list of DeviceDisplayBean records, each carrying one device channel's display settings
 * together with its identifying esee id, connect key, password and channel. The outer class only
 * stores and returns that list, which is null until setDeviceDisplay is called. Inside a bean the
 * only logic is the aspect ratio, which is kept as an int in hundredths and converted on each get
 * and set. displayMode and scene start at -1, while the other numbers start at 0.
 */
package com.bravora.commonutils.pojo;

import java.util.List;

public class DeviceInfoCacheInfo {

    private List<DeviceDisplayBean> deviceDisplay;

    public List<DeviceDisplayBean> getDeviceDisplay() {
        return deviceDisplay;
    }

    public void setDeviceDisplay(List<DeviceDisplayBean> deviceDisplay) {
        this.deviceDisplay = deviceDisplay;
    }

    public static class DeviceDisplayBean {

        //双光变焦
        public static final int DEVICE_TYPE_DOUBLE_LIGHT = 0x01;
        //灯类设备
        public static final int DEVICE_TYPE_LIGHT = 0x02;
        //蓝牙设备
        public static final int DEVICE_TYPE_BLUETOOTH = 0x03;
        private String deviceEseeId;
        /**
         * A fresh bean has 0 here, which matches none of the DEVICE_TYPE_ constants 0x01 to 0x03
         * declared above.
         */
        private int deviceType;
        private int channel;
        private int displayMode = -1;
        private int displayAspectMode;  // 焦距比例模式
        /**
         * Holds the ratio multiplied by 100 and truncated; read and write it only through
         * getDisplayAspect and setDisplayAspect.
         */
        private int displayAspect;      // 焦距比例
        private boolean isPanorama;
        private boolean enableAudio;
        private int setupMode;
        private int spanMode;
        /**
         * Null until setDefinition is called; getDefinition returns the stored list itself.
         */
        private List<Integer> definition;
        private boolean autoCruise;
        private String deviceConnectKey;
        private int scene = -1; // 场景模式
        private boolean isCloseDevice;
        private boolean isSupportPtz;
        private boolean isSupportPtzSpeed;

        private String devicePassword;

        public String getDevicePassword() {
            return devicePassword;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        public String getDeviceEseeId() {
            return deviceEseeId;
        }

        public void setDeviceEseeId(String deviceEseeId) {
            this.deviceEseeId = deviceEseeId;
        }

        public String getDeviceConnectKey() {
            return deviceConnectKey;
        }

        public void setDeviceConnectKey(String deviceConnectKey) {
            this.deviceConnectKey = deviceConnectKey;
        }

        public boolean isEnableAudio() {
            return enableAudio;
        }

        public void setEnableAudio(boolean enableAudio) {
            this.enableAudio = enableAudio;
        }

        public boolean isAutoCruise() {
            return autoCruise;
        }

        public void setAutoCruise(boolean autoCruise) {
            this.autoCruise = autoCruise;
        }

        public int getSetupMode() {
            return setupMode;
        }

        public void setSetupMode(int setupMode) {
            this.setupMode = setupMode;
        }

        public int getSpanMode() {
            return spanMode;
        }

        public void setSpanMode(int spanMode) {
            this.spanMode = spanMode;
        }

        public List<Integer> getDefinition() {
            return definition;
        }

        public void setDefinition(List<Integer> definition) {
            this.definition = definition;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public boolean isPanorama() {
            return isPanorama;
        }

        public void setPanorama(boolean panorama) {
            isPanorama = panorama;
        }

        public boolean isCloseDevice() {
            return isCloseDevice;
        }

        public void setCloseDevice(boolean closeDevice) {
            isCloseDevice = closeDevice;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        public boolean isSupportPtz() {
            return isSupportPtz;
        }

        public void setSupportPtz(boolean supportPtz) {
            isSupportPtz = supportPtz;
        }

        public int getDisplayAspectMode() {
            return displayAspectMode;
        }

        public void setDisplayAspectMode(int displayAspectMode) {
            this.displayAspectMode = displayAspectMode;
        }

        /**
         * Converts the stored hundredths back to a float, e.g. a stored 177 returns 1.77. The 1.0f
         * factor forces float division, so the fraction is kept instead of being cut to 1.
         */
        public float getDisplayAspect() {
            return displayAspect * 1.0f / 100;
        }

        /**
         * Stores the value times 100, truncated toward zero, so 1.777f becomes 177 and reads back
         * as 1.77, and -0.5f becomes -50. NaN stores 0 and reads back as 0.0. Infinities and
         * values beyond about 21474836 in size saturate at the int limits.
         */
        public void setDisplayAspect(float displayAspect) {
            if (Float.isNaN(displayAspect)) {
                this.displayAspect = 0;
            } else {
                this.displayAspect = (int) (displayAspect * 100);
            }
        }

        public boolean isSupportPtzSpeed() {
            return isSupportPtzSpeed;
        }

        public void setSupportPtzSpeed(boolean supportPtzSpeed) {
            isSupportPtzSpeed = supportPtzSpeed;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }
}
