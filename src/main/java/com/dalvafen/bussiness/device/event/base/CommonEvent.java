package com.dalvafen.bussiness.device.event.base;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.RecordResult;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one camera, as found by its search sessions ({@link BaseSearchSession}). The list
 * is kept in time order; each kind of device gives its own session through {@link #newSession()}.
 */
public abstract class CommonEvent implements Events {

    protected List<EventProperty> mRecordList;
    protected SearchSession mSession;
    protected MonitorCamera mCamera;

    /** Start of the last search, in seconds. */
    protected int mLastSearchStartTimeInSec;
    /** When the last complete search ended, in milliseconds. */
    protected long mPreviousSearchFinishTimeInMillis;
    /** Latest start time of a record found, in seconds. */
    protected int mMaxStartTime;
    /** Span from the first record's start to the last record's end, in seconds. */
    protected Interval mRecInterval = new Interval(0, 0);
    protected int mTotalDurationInSecOfSession;

    protected boolean mIsRecordScheduleLoaded;
    protected List<EventProperty> mRecordScheduleList;

    @Override
    public abstract SearchSession newSession();

    /**
     * Forgets the records before a new search.
     */
    protected void reset() {
        if (mRecordList != null) {
            mRecordList.clear();
        }
        mMaxStartTime = 0;
        mRecInterval = new Interval(0, 0);
        mTotalDurationInSecOfSession = 0;
    }

    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
    }

    @Override
    public int getSecondDuration() {
        return mTotalDurationInSecOfSession;
    }

    @Override
    public int getRecordMaxEndTime() {
        if (isEmpty()) {
            return 0;
        }
        return mRecordList.get(mRecordList.size() - 1).getEndTime();
    }

    @Override
    public EventProperty find(int startTimeInSec) {
        return findWithMode(startTimeInSec, MODE_CONTAIN);
    }

    @Override
    public List<EventProperty> find(int startTime, int endTime) {
        List<EventProperty> list = new ArrayList<>();
        if (isEmpty()) {
            return list;
        }
        for (EventProperty record : mRecordList) {
            if (record.getStartTime() < endTime && record.getEndTime() > startTime) {
                list.add(record);
            }
        }
        return list;
    }

    @Override
    public EventProperty findNext(int startTimeInSec) {
        if (isEmpty()) {
            return null;
        }
        for (EventProperty record : mRecordList) {
            if (record.getStartTime() > startTimeInSec) {
                return record;
            }
        }
        return null;
    }

    /**
     * Finds the record holding the time; if none holds it, {@link #MODE_START} gives the next
     * record after it and {@link #MODE_END} the last record before it.
     */
    @Override
    public EventProperty findWithMode(int startTimeInSec, int mode) {
        if (isEmpty()) {
            return null;
        }
        EventProperty previous = null;
        for (EventProperty record : mRecordList) {
            if (record.getStartTime() <= startTimeInSec && startTimeInSec < record.getEndTime()) {
                return record;
            }
            if (record.getStartTime() > startTimeInSec) {
                if (mode == MODE_START) {
                    return record;
                }
                break;
            }
            previous = record;
        }
        return mode == MODE_END ? previous : null;
    }

    @Override
    public List<EventProperty> getAllRecords() {
        return mRecordList == null ? new ArrayList<EventProperty>() : new ArrayList<>(mRecordList);
    }

    @Override
    public SearchSession getExistSession() {
        return mSession;
    }

    @Override
    public boolean isEmpty() {
        return mRecordList == null || mRecordList.isEmpty();
    }

    @Override
    public boolean hasRecordFoundInXSecond(int timeStampSecond, int xSecond) {
        return !find(timeStampSecond, timeStampSecond + xSecond).isEmpty();
    }

    /**
     * A camera without a record schedule has an empty one.
     */
    @Override
    public void loadRecordSchedule(SearchSessionCallback callback) {
        mIsRecordScheduleLoaded = true;
        if (callback != null) {
            callback.onSearchResult(mCamera, RecordResult.OK_BUT_EMPTY);
        }
    }

    @Override
    public boolean isRecordScheduleLoaded() {
        return mIsRecordScheduleLoaded;
    }

    @Override
    public List<EventProperty> getRecordSchedule() {
        return mRecordScheduleList;
    }

    @Override
    public void clear() {
        if (mSession != null) {
            mSession.cancel();
            mSession = null;
        }
        reset();
        mLastSearchStartTimeInSec = 0;
        mPreviousSearchFinishTimeInMillis = 0;
        mIsRecordScheduleLoaded = false;
        mRecordScheduleList = null;
    }
}
