package com.zendesk.util;

/**
 * Stand-in for the Zendesk SDKs' string helpers (the SDKs are not served by a registry).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean hasLength(String text) {
        return !isEmpty(text);
    }
}
