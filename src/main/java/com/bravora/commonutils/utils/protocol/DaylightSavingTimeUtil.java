package com.bravora.commonutils.utils.protocol;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Daylight saving time rules as devices give them.
 */
public class DaylightSavingTimeUtil {

    /**
     * The moment a rule names in a year, as seconds since 1970 of the device's local clock (the
     * local date and time read as if they were UTC).
     *
     * @param month   1 January ... 12 December
     * @param week    1 to 4: the week-th such weekday of the month; 5: the last one
     * @param weekday 0 Sunday ... 6 Saturday
     */
    public static int getTimeFromDaylightByInteger(int year, int month, int week, int weekday, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, 1, hour, minute, 0);
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int day = 1 + (weekday - firstWeekday + 7) % 7 + (Math.min(week, 5) - 1) * 7;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (day > daysInMonth) {
            day -= 7;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return (int) (calendar.getTimeInMillis() / 1000);
    }
}
