package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells whether the app runs on an Android emulator rather than on a phone. The check looks at
 * the build description, at device files and system properties that only emulators have, and at
 * packages that emulator images ship.
 */
public class CheckSimulator {

    private static final String TAG = "CheckSimulator";

    /** Device nodes and binaries of the QEMU based emulators, Genymotion, Nox and MEmu. */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/dev/goldfish_pipe",
            "/sys/qemu_trace",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
            "/system/bin/nox-prop",
            "/system/bin/microvirt-prop",
            "/system/lib/libdroid4x.so",
            "/system/bin/ttVM-prop",
    };

    /** Packages that come with emulator images. */
    private static final String[] EMULATOR_PACKAGES = {
            "com.google.android.launcher.layouts.genymotion",
            "com.bluestacks.home",
            "com.bignox.app",
            "com.microvirt.launcher",
            "com.vphone.launcher",
            "com.mumu.launcher",
    };

    /**
     * @return true when any of the build description, the device files, the system properties or
     * the installed packages shows an emulator
     */
    public static boolean isSimulator3(Context context) {
        boolean result = isEmulatorBuild() || hasEmulatorFiles() || isQemuKernel()
                || hasEmulatorPackages(context);
        Log.d(TAG, "isSimulator3: " + result);
        return result;
    }

    private static boolean isEmulatorBuild() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        String board = lower(Build.BOARD);

        return fingerprint.startsWith("generic")
                || fingerprint.contains("vbox")
                || fingerprint.contains("/sdk_gphone")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.equals("sdk")
                || product.startsWith("sdk_")
                || product.contains("vbox86")
                || product.contains("emulator")
                || product.contains("simulator")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.contains("vbox86")
                || hardware.contains("nox")
                || board.contains("nox");
    }

    private static boolean hasEmulatorFiles() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The emulator kernels set ro.kernel.qemu to 1. */
    private static boolean isQemuKernel() {
        return "1".equals(getSystemProperty("ro.kernel.qemu"));
    }

    private static boolean hasEmulatorPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : EMULATOR_PACKAGES) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
