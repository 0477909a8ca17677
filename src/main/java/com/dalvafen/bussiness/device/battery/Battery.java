package com.dalvafen.bussiness.device.battery;

/**
 * Battery information of a camera; {@code MonitorCamera.getBattery()} gives it, or null for a
 * camera without a battery.
 */
public interface Battery {
}
