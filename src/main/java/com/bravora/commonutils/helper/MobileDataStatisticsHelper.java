/*
 * Tracks mobile-data use as four running totals, for this session, day, month and all time, kept
 * through a SettingSharePreferencesManager named "dataStatistics". initialize resets the session
 * figure and, on a mobile connection, hands the current traffic counter to noteInitValue as the
 * baseline. noteOnceValue measures the counter's growth since getInitValue, clears day or month
 * totals when the date has moved, and passes the increased totals with the current counter to
 * noteOnceStatisticsData. noteMobileValue only hands a fresh counter reading to noteInitValue.
 * Both lock on the application context, so these two updates do not interleave.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.util.Log;

import com.bravora.commonutils.utils.NetworkUtil;

import java.util.Calendar;

public class MobileDataStatisticsHelper {

    private static final String TAG = "MobileHelper";

    public static void initialize(Context context) {
        SettingSharePreferencesManager spm = new SettingSharePreferencesManager(context, "dataStatistics");
        spm.initThisTimeData();

        if (NetworkUtil.isMobile(context)) {
            spm.noteInitValue(NetworkUtil.getDataTrafficValue(context));
        }

    }

    public static void noteMobileValue(Context context) {
        synchronized (context.getApplicationContext()) {
            long mobile = NetworkUtil.getDataTrafficValue(context);
            SettingSharePreferencesManager spm = new SettingSharePreferencesManager(context, "dataStatistics");
            spm.noteInitValue(mobile);
        }
    }

    public static void noteOnceValue(Context context) {
        SettingSharePreferencesManager spm = new SettingSharePreferencesManager(context, "dataStatistics");
        synchronized (context.getApplicationContext()) {
            long mobile = NetworkUtil.getDataTrafficValue(context);
            // Example: a counter of 5000 with a baseline of 3000 gives 2000, which is added to all
            // four totals. A result of zero or less writes nothing, and the date check is skipped
            // too.
            long dataUsed = mobile - spm.getInitValue();
            Log.w(TAG, "noteOnceValue: dataUsed = " + dataUsed);
            if (dataUsed > 0){
                // Date rollover runs before the totals are read, so the new usage lands in the
                // already cleared day or month bucket.
                handleDateChanged(spm);
                long[] values = getAllValue(spm);
                for (int i=0;i<values.length; i++){
                    values[i] += dataUsed;
                }
                spm.noteOnceStatisticsData(values[0], values[1], values[2], values[3], mobile);
            }
        }
    }

    public static long[] getAllValue(Context context) {
        SettingSharePreferencesManager spm = new SettingSharePreferencesManager(context, "dataStatistics");

        return getAllValue(spm);
    }

    /**
     * Array order is fixed: [0] this session, [1] day, [2] month, [3] total.
     * noteOnceStatisticsData and the public overload's callers rely on it.
     */
    private static long[] getAllValue(SettingSharePreferencesManager spm){
        long[] values = new long[4];
        long thisTimeData = spm.getThisTimeData();
        long dayData = spm.getDayData();
        long monthData = spm.getMonthData();
        long totalData = spm.getTotalData();

        values[0] = thisTimeData;
        values[1] = dayData;
        values[2] = monthData;
        values[3] = totalData;
        return values;
    }

    public static void clearValue(Context context) {
        long value = NetworkUtil.getDataTrafficValue(context);
        SettingSharePreferencesManager spm = new SettingSharePreferencesManager(context, "dataStatistics");
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; the day is DAY_OF_YEAR, 1 to
        // 366.
        int month = calendar.get(Calendar.MONTH) + 1;
        spm.clearStatisticsData(value, today, month);
    }

    private static void handleDateChanged(SettingSharePreferencesManager spm){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int noteMonth = spm.getNoteMonth();
        int noteDay = spm.getNoteDay();
        // A month change takes precedence and is handed both day and month; a day change alone
        // within the same month clears only the day figure.
        if (month != noteMonth){
            spm.clearStatisticsDataOfMonth(day, month);
        } else if (day != noteDay){
            spm.clearStatisticsDataOfDay(day);
        }
    }


}
