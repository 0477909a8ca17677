/*
 * Gives a device's display settings: live and playback availability, timezone, timezone offset and
 * daylight saving offset. Each value is read first from the device's option set, with a per-UID
 * display cache as the fallback. The timezone offset and DST results are kept in fields where -1
 * means not yet worked out, and reset() clears both so the next call works them out again. The DST
 * check parses a JSON rule from the options, builds this year's start and end times, and compares
 * them with the current time shifted by the timezone.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.absInterface.DisplayAPI;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.protocol.DaylightSavingTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设备基础属性
 */
public class DisplayHelper implements DisplayAPI {

    public static final String REFACTOR_GATEWAY_VERSION = "3000000";
    public static final String RECORD_DATE_NVR_VERSION = "02080900";
    public static final String SUPPORT_LIGHT_NVR_VERSION = "0208090c";

    private DisplayOption mDisplayOption;
    private DeviceWrapper mWrapper;
    private int mTimezoneOffset = -1;
    private int mDST = -1;

    public DisplayHelper(DeviceWrapper wrapper) {
        this.mWrapper = wrapper;
    }

    /**
     * The device gives hours and minutes as hhmm, and this turns the minutes into hundredths of an
     * hour. For example 530 gives 500 + 50 = 550. For -330, Java's remainder keeps the sign, so
     * the result is -300 + -50 = -350.
     */
    private static int convertDevTimezone2RealTimezone(int devTimezone) {
        int min = devTimezone % 100;
        devTimezone -= min;
        min = (int) (min * 1f / 60 * 100);
        return devTimezone + min;
    }

    @Override
    public void reset() {
        mTimezoneOffset = -1;
        mDST = -1;
    }

    @Override
    public boolean isLiveEnabled() {
        Options options = mWrapper.getDevice().getOptions();

        // When the options have not been fetched yet, or the flag is missing, the feature counts
        // as enabled.
        if (options.isGot()) {
            Boolean optionV = options.isLiveFeatureEnabled(false);
            return optionV != null ? optionV : true;
        }
        return true;
    }

    @Override
    public boolean isPlaybackEnabled() {
        Options options = mWrapper.getDevice().getOptions();
        if (options.isGot()) {
            Boolean optionV = options.isPlaybackFeatureEnabled(false);
            return optionV != null ? optionV : true;
        }
        return true;
    }

    @Override
    public Integer getTimezone() {
        Options options = mWrapper.getDevice().getOptions();
        Integer optionV = options.getTimezone(false);
        int localV = mWrapper.getDisplay().getCache().getTimezone();

        // A value the device reports wins over the cached one, and -1 in the cache means none is
        // stored.
        if (optionV != null) {
            return convertDevTimezone2RealTimezone(optionV);
        } else if (localV != -1) {
            return convertDevTimezone2RealTimezone(localV);
        } else {
            return null;
        }
    }

    @Override
    public int getTimezoneOffset() {
        // Only a non-negative value counts as cached. A negative timezone gives a negative offset,
        // which is worked out again on every call. If no timezone is known, the field stays -1 and
        // -1 is returned.
        if (mTimezoneOffset >= 0) {
            return mTimezoneOffset;
        }

        if (mWrapper.isNVR() || mWrapper.isTouchNVR()
                || mWrapper.isOneNetDevice() || mWrapper.isLvDevice()
                || (mWrapper.isGateway() && mWrapper.isGreaterOrEqualVersion(REFACTOR_GATEWAY_VERSION))) {
            //这些设备不使用时区偏移
            mTimezoneOffset = 0;
        } else {
            Integer timezone = getTimezone();
            if (timezone != null) {
                // Hundredths of an hour times 36000 gives milliseconds: 550 * 36 * 1000 =
                // 19,800,000 ms, which is 5.5 hours.
                mTimezoneOffset = timezone * 36 * 1000;
            }
        }
        return mTimezoneOffset;
    }

    @Override
    public int getDST() {
        if (mDST >= 0) {
            return mDST;
        }

        Options options = mWrapper.getDevice().getOptions();
        Boolean dstEnable = options.isDaylightSavingTimeEnabled(false);
        // An explicit disable returns 0 without caching it, so a later call reads the options
        // again. A null value means unknown, and the rule is still checked.
        if (dstEnable != null && !dstEnable) {
            return 0;
        }

        String dst = options.getDaylightSavingTime(false);
        RemoteInfo.DaylightSavingTimeClass dstc = JAGson.getInstance().fromJson(dst, RemoteInfo.DaylightSavingTimeClass.class);
        if (dstc == null) {
            return 0;
        }
        List<RemoteInfo.WeekClass> week = dstc.getWeek();
        if (week == null || week.isEmpty()) {
            return 0;
        }

        long time = System.currentTimeMillis() / 1000;
        // 当前年份
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date(time * 1000)));

        int start = 0;
        int end = 0;
        int startMonth = 0;
        int endMonth = 0;

        Integer zone = getTimezone();
        int timezone = zone == null ? 0 : zone;
        // The current time in seconds, shifted by the timezone: 550 * 36 = 19800 seconds.
        int localTime = (int) time + (timezone * 36);

        for (RemoteInfo.WeekClass data : week) {
            // Any entry whose type is not "start" is taken as the end rule. If there are several
            // entries of one type, the last one wins.
            if ("start".equals(data.getType())) {
                startMonth = data.getMonth();
                start = DaylightSavingTimeUtil.getTimeFromDaylightByInteger(year,
                        data.getMonth(), data.getWeek(),
                        data.getWeekday(), data.getHour(), data.getMinute());
            } else {
                endMonth = data.getMonth();
                end = DaylightSavingTimeUtil.getTimeFromDaylightByInteger(year,
                        data.getMonth(), data.getWeek(),
                        data.getWeekday(), data.getHour(), data.getMinute());
            }

            if (startMonth > endMonth && "Greenland".equals(dstc.getCountry())) {
                if ("start".equals(data.getType())) {
                    start = DaylightSavingTimeUtil.getTimeFromDaylightByInteger(year,
                            data.getMonth(), data.getWeek(),
                            data.getWeekday(), data.getHour(), data.getMinute());
                } else {
                    // For Greenland, when the start month seen so far is later than the end month,
                    // the end time is worked out for the next year.
                    end = DaylightSavingTimeUtil.getTimeFromDaylightByInteger(year + 1,
                            data.getMonth(), data.getWeek(),
                            data.getWeekday(), data.getHour(), data.getMinute());
                }
            }
        }
        // When the end comes before the start, the season crosses the new year, so it is DST
        // either after the start or before the end. The check against the end adds the offset in
        // minutes times 60.
        boolean wrapsYear = end > 0 && end < start;
        boolean inDst = wrapsYear
                ? localTime >= start || end > localTime + dstc.getOffset() * 60
                : localTime >= start && end > localTime + dstc.getOffset() * 60;
        if (inDst) {
            // The offset in minutes becomes hundredths of an hour, the same form as the timezone:
            // 60 gives 100. Integer division turns 30 into 0. Only this positive path is cached; a
            // result of 0 is worked out again next time.
            mDST = dstc.getOffset() / 60 * 100;
            return mDST;
        }
        return 0;
    }

    @Override
    public DisplayOption getCache() {
        if (mDisplayOption == null) {
            // Made on first use and kept for later calls.
            mDisplayOption = DisplayCache.getNewInstance(mWrapper.getUID());
        }
        return mDisplayOption;
    }

    @Override
    public int getDSTOffset() {
        // Always returns 0; the current daylight saving shift comes only from getDST.
        return 0;
    }

}
