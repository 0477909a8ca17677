package com.zendesk.util;

import java.util.Locale;

/**
 * Stand-in for the Zendesk SDKs' file helpers (the SDKs are not served by a registry).
 */
public final class FileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private FileUtils() {
    }

    /** e.g. 2048 -> "2 KB", 1536000 -> "1.5 MB". */
    public static String humanReadableFileSize(Long bytes) {
        double size = bytes == null ? 0 : bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String number = size == Math.floor(size) ? String.valueOf((long) size) : String.format(Locale.US, "%.1f", size);
        return number + " " + UNITS[unit];
    }
}
