/*
 * Counts service-map actions and time spent on the map, and writes the totals as key/value pairs
 * in beforeGenContent. Each action method bumps its own counter, while startStayMapTime and
 * stopStayMapTime bracket the time on the map that is summed into StayDur. An instance can be
 * parked in a static field with setServiceMapLogger and fetched later with restoreFromMemory.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class ServiceMapLogger extends CommonStsLog implements ServiceMapLogCollector {

    public static final String LOG_MODULE_SERVICE_MAP = "ServiceMap";

    public static final String LOG_KEY_SEARCH_CNT = "SearchCnt";
    public static final String LOG_KEY_VIEW_CNT = "ViewCnt";
    public static final String LOG_KEY_NAVIGATE_CNT = "NavigateCnt";
    public static final String LOG_KEY_RESERVE_CNT = "ReserveCnt";
    public static final String LOG_KEY_SWITCH_CITY_CNT = "SwitchCityCnt";
    public static final String LOG_KEY_STAY_DUR = "StayDur";

    /**
     * Shared by all instances. It is null until setServiceMapLogger is called, and
     * restoreFromMemory returns whatever was last stored.
     */
    private static ServiceMapLogger mServiceMapLogger;
    private int mSearchCnt;
    private int mViewCnt;
    private int mNavigateCnt;
    private int mReserveCnt;
    private int mSwitchCityCnt;
    private long mStayDur;
    private long mStartStayMapTime;

    public void setServiceMapLogger(ServiceMapLogger mServiceMapLogger) {
        ServiceMapLogger.mServiceMapLogger = mServiceMapLogger;
    }

    public static ServiceMapLogger restoreFromMemory() {
        return mServiceMapLogger;
    }

    @Override
    public void searchMapData() {
        mSearchCnt ++;
    }

    @Override
    public void viewMapData() {
        mViewCnt ++;
    }

    @Override
    public void navigate() {
        mNavigateCnt ++;
    }

    @Override
    public void reserve() {
        mReserveCnt ++;
    }

    @Override
    public void startStayMapTime() {
        mStartStayMapTime = System.currentTimeMillis();
    }

    @Override
    public void stopStayMapTime() {
        if (mStartStayMapTime > 0) {
            long temp = System.currentTimeMillis();
            mStayDur += temp - mStartStayMapTime;
            // The start moves to now instead of being cleared, so a later stop without a new start
            // keeps adding time: a start at 0 with stops at 4,000 ms and 7,000 ms gives 7,000 ms.
            mStartStayMapTime = temp;
        }
    }

    @Override
    public void switchCity() {
        mSwitchCityCnt ++;
    }

    @Override
    protected void beforeGenContent() {
        if (mSearchCnt > 0) {
            put(LOG_KEY_SEARCH_CNT, mSearchCnt);
        }
        if (mViewCnt > 0) {
            put(LOG_KEY_VIEW_CNT, mViewCnt);
        }
        if (mNavigateCnt > 0) {
            put(LOG_KEY_NAVIGATE_CNT, mNavigateCnt);
        }
        if (mReserveCnt > 0) {
            put(LOG_KEY_RESERVE_CNT, mReserveCnt);
        }
        if (mSwitchCityCnt > 0) {
            put(LOG_KEY_SWITCH_CITY_CNT, mSwitchCityCnt);
        }
        // Always written, in whole seconds with truncation, so 2,999 ms reports 2; the counters
        // above are sent only when they are above zero.
        put(LOG_KEY_STAY_DUR, mStayDur / 1000);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_SERVICE_MAP;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        // Every record is accepted, whatever its counts.
        return true;
    }
}
