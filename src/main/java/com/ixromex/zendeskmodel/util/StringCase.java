package com.ixromex.zendeskmodel.util;

import java.util.Locale;

/**
 * Capital letters for labels: mode 0 capitalises the first letter, mode 1 the first letter of
 * each word.
 */
public final class StringCase {

    private StringCase() {
    }

    public static String toUpperCase(int mode, String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (mode == 0) {
            return capitalize(text);
        }
        StringBuilder builder = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            builder.append(builder.length() == 0 ? "" : " ").append(capitalize(word));
        }
        return builder.toString();
    }

    private static String capitalize(String word) {
        return word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.getDefault()) + word.substring(1);
    }
}
