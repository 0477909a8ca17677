package com.bravora.commonutils.utils;

import java.util.Locale;

/**
 * Keeps the locale the app currently runs in. It starts from the system default and follows the
 * configuration changes the application reports.
 */
public class LocaleUtil {

    private static volatile LocaleUtil sInstance;

    private Locale mLocale;

    private LocaleUtil() {
        mLocale = Locale.getDefault();
    }

    public static LocaleUtil getInstance() {
        if (sInstance == null) {
            synchronized (LocaleUtil.class) {
                if (sInstance == null) {
                    sInstance = new LocaleUtil();
                }
            }
        }
        return sInstance;
    }

    public void updateLocale(Locale locale) {
        if (locale != null) {
            mLocale = locale;
        }
    }

    public Locale getLocale() {
        return mLocale;
    }
}
