package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The device's configuration as it answers a VCON request: its model, its clock settings, its
 * light control and the Wi-Fi networks it sees.
 */
public class VConInfo implements Serializable {

    @SerializedName("IPCam")
    private IPCamClass ipCam;

    public IPCamClass getIPCam() {
        return ipCam;
    }

    public static class IPCamClass implements Serializable {
        @SerializedName("DeviceInfo")
        private DeviceInfoClass deviceInfo;
        @SerializedName("SystemOperation")
        private SystemOperationClass systemOperation;
        @SerializedName("LedPwm")
        private LedPwm ledPwm;

        public DeviceInfoClass getDeviceInfo() {
            return deviceInfo;
        }

        public SystemOperationClass getSystemOperation() {
            return systemOperation;
        }

        public LedPwm getLedPwm() {
            return ledPwm;
        }
    }

    public static class DeviceInfoClass implements Serializable {
        @SerializedName("Model")
        private String model;

        public String getModel() {
            return model;
        }
    }

    public static class SystemOperationClass implements Serializable {
        @SerializedName("TimeSync")
        private TimeSyncClass timeSync;
        @SerializedName("DaylightSavingTime")
        private DaylightSavingTimeClass daylightSavingTime;

        public TimeSyncClass getTimeSync() {
            return timeSync;
        }

        public DaylightSavingTimeClass getDaylightSavingTime() {
            return daylightSavingTime;
        }
    }

    public static class TimeSyncClass implements Serializable {
        /** The device's time zone as hours * 100 + minutes, e.g. 800 or -330. */
        @SerializedName("TimeZone")
        private int timeZone;

        public int getTimeZone() {
            return timeZone;
        }
    }

    /** Whether the device moves its clock in summer, and by how many minutes. */
    public static class DaylightSavingTimeClass implements Serializable {
        @SerializedName("Enable")
        private boolean enable;
        @SerializedName("Offset")
        private int offset;
    }

    /** The brightness of the device's lights, one value per light. */
    public static class LedPwm implements Serializable {
        @SerializedName("ChannelCount")
        private int channelCount;
        @SerializedName("ChannelInfo")
        private List<Integer> channelInfo;

        public int getChannelCount() {
            return channelCount;
        }

        public List<Integer> getChannelInfo() {
            return channelInfo;
        }
    }

    /** A Wi-Fi network the device sees; the SSID in Base64. */
    public static class APsClass implements Serializable {
        @SerializedName("SSID")
        private String ssid;
        @SerializedName("Encrypt")
        private boolean encrypt;
        @SerializedName("RSSI")
        private int rssi;

        public String getSsid() {
            return ssid;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public int getRssi() {
            return rssi;
        }
    }
}
