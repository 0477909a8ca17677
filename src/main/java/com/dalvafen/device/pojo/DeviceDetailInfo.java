/*
 * Groups what is stored about a device into three nested holders (model, serial and scene; time
 * zone and daylight saving; light control, battery and PTZ), plus a version string. The time and
 * light parts use VConInfo's nested types, so objects read from a device's VCON answer fit here
 * without conversion. Apart from DeviceInfoClass.getModel every member is a setter, so values are
 * put in through this class and, except the model, are not read back through it.
 */
package com.dalvafen.device.pojo;

/**
 * The device's details kept with it on the server ("detail"): model, serial and scene, clock
 * settings, and what it can do (lights, battery, PTZ).
 */
public class DeviceDetailInfo {

    private DeviceInfoClass deviceInfo;
    private TimeInfoClass timeInfo;
    private SpecialityClass speciality;
    private String version;

    public void setDeviceInfo(DeviceInfoClass deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTimeInfo(TimeInfoClass timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setSpeciality(SpecialityClass speciality) {
        this.speciality = speciality;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class DeviceInfoClass {
        private String model;
        private String serial;
        /** The lens view (360, 180, 720) or 0 for a plain camera. */
        private int scene;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }

    public static class TimeInfoClass {
        private int timeZone;
        /**
         * Holds VConInfo's own type, so a DaylightSavingTimeClass taken from the device's
         * configuration can be set here as it is.
         */
        private VConInfo.DaylightSavingTimeClass daylightSavingTime;

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public void setDaylightSavingTime(VConInfo.DaylightSavingTimeClass daylightSavingTime) {
            this.daylightSavingTime = daylightSavingTime;
        }
    }

    public static class SpecialityClass {
        /**
         * Also VConInfo's type: the same channel count and per-light value list as in that class.
         */
        private VConInfo.LedPwm ledPwm;
        private int battery;
        private boolean ptz;

        public void setLedPwm(VConInfo.LedPwm ledPwm) {
            this.ledPwm = ledPwm;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public void setPtz(boolean ptz) {
            this.ptz = ptz;
        }
    }
}
