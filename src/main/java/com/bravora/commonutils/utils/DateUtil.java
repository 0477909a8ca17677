package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtil {

    /** Week day names, Sunday first, as Calendar.DAY_OF_WEEK counts them. */
    private static final int[] RES_ID_WEEK_DAYS = {
            SrcStringManager.SRC_person_alarm_selct_time_sun,
            SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,
            SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur,
            SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat,
    };

    /**
     * @param timeMillis1 first time, in milliseconds
     * @param timeMillis2 second time, in milliseconds
     * @param timeZoneId  the time zone whose calendar days are compared, e.g. "GMT"
     * @return true when both times fall on the same calendar day of that zone
     */
    public static boolean isTheSameDay(long timeMillis1, long timeMillis2, String timeZoneId) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        Calendar c1 = Calendar.getInstance(zone);
        c1.setTimeInMillis(timeMillis1);
        Calendar c2 = Calendar.getInstance(zone);
        c2.setTimeInMillis(timeMillis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @param timeSeconds a time in seconds since 1970
     * @return its local date and week day, e.g. "2024-05-17 Fri"
     */
    public static String getDateWeek(Context context, long timeSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSeconds * 1000);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        String weekDay = context.getString(RES_ID_WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        return date + " " + weekDay;
    }

    /**
     * @param timeSeconds a time in seconds since 1970
     * @return its local date and time, "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime(long timeSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeSeconds * 1000));
    }
}
