package com.bravora.commonutils.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The remote settings of a cached {@link DeviceInfo}.
 */
public class RemoteInfo implements Serializable {

    /**
     * A device's daylight saving time rule: the country it is named for, the shift in minutes and
     * the week of its start and of its end.
     */
    public static class DaylightSavingTimeClass implements Serializable {
        private String country;
        private int offset;
        private List<WeekClass> week;

        public String getCountry() {
            return country;
        }

        public int getOffset() {
            return offset;
        }

        public List<WeekClass> getWeek() {
            return week;
        }
    }

    /**
     * The start ("start") or end of daylight saving time: the week-th weekday (0 Sunday) of the
     * month (1 January) at hour:minute; week 5 is the last one of the month.
     */
    public static class WeekClass implements Serializable {
        private String type;
        private int month;
        private int week;
        private int weekday;
        private int hour;
        private int minute;

        public String getType() {
            return type;
        }

        public int getMonth() {
            return month;
        }

        public int getWeek() {
            return week;
        }

        public int getWeekday() {
            return weekday;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }
}
