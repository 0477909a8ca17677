/*
 * Runs one record search for a CommonEvent's camera and fills the event's record list from the
 * results. The caller sets the range and listeners; commit then resets the event, splits the range
 * into getSearchTimes() intervals and asks the subclass to search the first one through
 * searchRecord. Subclasses pass each reply to dispatchRecord, which clips it, stores it through
 * addRecordSeg and widens the event's span; a finished reply starts the next interval or ends the
 * session. handleInsertRepeatRecord merges a new segment into the sorted record list, splitting or
 * joining neighbours by record type.
 */
package com.dalvafen.bussiness.device.event.base;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.RecordResult;
import com.dalvafen.bussiness.device.event.SearchRecordTimeListener;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像查找具体逻辑的实现类
 */
public abstract class BaseSearchSession implements SearchSession {

    private static final String TAG = "BaseSearchV21";

    /**
     * Shared with the event: commit, cancel and onSearchFinished write its fields, and the session
     * clears mEvent.mSession when it closes.
     */
    private CommonEvent mEvent;

    /**
     * Set through from and to before commit; they bound the intervals and the clipping in
     * dispatchRecord.
     */
    protected int mSearchStartTime;//查找录像的开始时间(时间戳）
    protected int mSearchEndTime;//查找录像的结束时间(时间戳）
    protected SearchSessionCallback mCallback;//查询录像的回调
    protected SearchRecordTimeListener searchRecordTimeListener;    //获取录像过程的回调，返回时间段

    /**
     * mIsStarted is set once by commit and mIsClosed by cancel, an API error or finishing, so a
     * session can be committed only once.
     */
    protected boolean mIsStarted;
    protected boolean mIsClosed;

    /**
     * Identity hash of mListener, used in dispatchRecord to tell this session's replies from
     * others.
     */
    protected int mRequestCode;
    private CommandResultListener mListener;

    /**
     * Intervals still to search, taken from the front; commit takes the first and each finished
     * reply takes the next.
     */
    private List<Interval> mSearchIntervals;//查找是按照一天的时间，走了两个片段流程
    /**
     * Counts subclass calls to recordSuccess; onSearchFinished stamps the finish time only when it
     * equals getSearchTimes().
     */
    private int mSuccessCount; //每一步的查找，是第几段了

    protected BaseSearchSession(CommonEvent event) {
        mEvent = event;
    }

    @Override
    public SearchSession from(int startTimeInSec) {
        mSearchStartTime = startTimeInSec;
        return this;
    }

    @Override
    public SearchSession to(int endTimeInSec) {
        mSearchEndTime = endTimeInSec;
        return this;
    }

    @Override
    public SearchSession addListener(SearchSessionCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public SearchSession addListener(SearchRecordTimeListener callback) {
        searchRecordTimeListener = callback;
        return this;
    }

    @Override
    public boolean isClosed() {
        return mIsClosed;
    }

    @Override
    public int cancel() {
        // Cancel works only on a started, open session: -5005 before commit, -5007 after close,
        // otherwise the hook runs and 0 is returned.
        if (!mIsStarted) {
            return -5005;
        }

        if (mIsClosed) {
            return -5007;
        }

        onSessionCanceled();
        mIsClosed = true;
        mEvent.mSession = null;
        return 0;
    }

    @Override
    public int commit() {
        // A second commit returns -5006 and a closed session returns -5007.
        if (mIsStarted) {
            return -5006;
        }

        if (mIsClosed) {
            return -5007;
        }

        mIsStarted = true;

        // The event's earlier results are cleared before any new segment arrives.
        mEvent.reset();

        mListener = new CommandResultListener() {
            @Override
            public void onCommandResult(String cmdName, int resultCode, int requestCode) {
                // Any nonzero command result closes the session and reports API_ERR; zero leaves
                // the session running.
                if (resultCode != 0) {
                    mIsClosed = true;

                    if (mCallback != null) {
                        mCallback.onSearchResult(mEvent.mCamera, RecordResult.API_ERR);
                    }
                }
            }
        };

        // The request code must exist before searchRecord sends it, since dispatchRecord compares
        // every reply against it.
        mRequestCode = mListener.hashCode();
        mEvent.mLastSearchStartTimeInSec = mSearchStartTime;
        calcSearchIntervals();

        // Only the first interval is requested here; dispatchRecord requests each later one after
        // the previous one reports finished.
        Interval interval = mSearchIntervals.remove(0);

        return searchRecord(interval.left, interval.right, mRequestCode, mListener);
    }

    private void calcSearchIntervals() {
        int times = getSearchTimes();
        // The last piece takes the division remainder: 0 to 10 with 3 searches gives duration 3
        // and intervals [0,3], [3,6], [6,10]. getSearchTimes() must be at least 1.
        int duration = (mSearchEndTime - mSearchStartTime) / times;
        mSearchIntervals = new ArrayList<>(times);

        int start = mSearchStartTime;
        int end = 0;
        for (int i = 0; i < times; i++) {
            start = mSearchStartTime + duration * i;
            end = start + duration;

            if (i == times - 1) {
                end = mSearchEndTime;
            }

            mSearchIntervals.add(new Interval(start, end));
        }
    }

    /**
     * Subclasses call this after each successful interval search.
     */
    protected final void recordSuccess() {
        mSuccessCount++;
    }

    /**
     * Returns false for a reply with another request code and for any reply after which the search
     * goes on; returns true when the session is already closed or has just finished.
     */
    protected final boolean dispatchRecord(int startTime, int endTime, String uuid, String fileName, int recordType, int subType, int reqCode, boolean isFinished) {
        if (mRequestCode != reqCode) {
            return false;
        } else if (mIsClosed) {
            return true;
        }

        // The listener gets the unclipped times, including the finishing reply with over set to 1.
        if (searchRecordTimeListener != null) {
            searchRecordTimeListener.onSearchRecordTimeCallBack(startTime, endTime, recordType, subType, isFinished ? 1 : 0);
        }

        // A finished reply stores no segment; it either ends the session or requests the next
        // interval with the same request code.
        if (isFinished) {
            // Totals the durations of every record now in the event, not only this interval's.
            calculateTotalDuration();

            if (mSearchIntervals.isEmpty()) {
                onSearchFinished();
                return true;
            } else {
                Interval interval = mSearchIntervals.remove(0);

                searchRecord(interval.left, interval.right, reqCode, mListener);
                return false;
            }
        }

        // 如果当前查找到的时间超过了用户设置的查找时间段，需要进行修正，避免出现越界的情况
        if (startTime < mSearchStartTime && endTime > mSearchStartTime) {
            // Example: searching 1000 to 2000, a segment 900 to 1100 becomes 1000 to 1100 and 1900
            // to 2100 becomes 1900 to 2000; 800 to 900 is left as is and then rejected by
            // isValidRecord.
            startTime = mSearchStartTime;
        }
        if (startTime < mSearchEndTime && endTime > mSearchEndTime) {
            endTime = mSearchEndTime;
        }

        // Only nonempty segments inside the search range are stored and widen the event's span.
        if (isValidRecord(startTime, endTime)) {
            Interval interval = genRecordInterval(startTime, endTime);
            addRecordSeg(interval, uuid, fileName, recordType);
            markIntervalTime(interval);
        }

        return false;
    }

    protected void onSearchFinished() {
        // The finish time is stamped only when records exist and every planned interval reported
        // success.
        if (!mEvent.isEmpty() && mSuccessCount == getSearchTimes()) {
            mEvent.mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
        }

        // Closing and detaching come before the callback, so it runs with mIsClosed already true
        // and the event's session cleared.
        mIsClosed = true;
        mEvent.mSession = null;
        callbackSearchResult();
    }

    private boolean checkWhetherSearchOver() {
        int times = getSearchTimes();
        // Returns true when no interval remains or only one search was planned; otherwise it
        // requests the next interval and returns false, so callbackSearchResult stays silent.
        boolean isLast = times <= 1 || mSearchIntervals.isEmpty();
        if (!isLast) {
            if (mEvent.isEmpty()) {//首段搜索为空，需要重置快速搜索时间点
                mEvent.mLastSearchStartTimeInSec = 0;
            }
            Interval interval = mSearchIntervals.remove(0);

            searchRecord(interval.left, interval.right, mRequestCode, mListener);
        }
        return isLast;
    }

    /**
     * Reports OK_BUT_EMPTY when the event holds no records and OK otherwise.
     */
    private void callbackSearchResult() {
        if (!checkWhetherSearchOver()) {
            return;
        }

        if (mCallback != null) {
            mCallback.onSearchResult(mEvent.mCamera, mEvent.isEmpty() ? RecordResult.OK_BUT_EMPTY : RecordResult.OK);
        }
    }

    /**
     * Needs a positive length and full containment in the search range; subclasses may override.
     */
    protected boolean isValidRecord(int startTime, int endTime) {
        return startTime < endTime && startTime >= mSearchStartTime && endTime <= mSearchEndTime;
    }

    protected Interval genRecordInterval(int left, int right) {
        return new Interval(left, right);
    }

    /**
     * Zero in these event fields means not yet set. Example: span [1000,1500] with max start 1400,
     * then [900,1200] arrives: left becomes 900, right stays 1500, max start stays 1400.
     */
    protected final void markIntervalTime(Interval interval) {
        if (mEvent.mMaxStartTime == 0 || interval.left > mEvent.mMaxStartTime) {
            mEvent.mMaxStartTime = interval.left;
        }

        if (mEvent.mRecInterval.left == 0 || mEvent.mRecInterval.left > interval.left) {
            mEvent.mRecInterval.left = interval.left;
        }

        if (mEvent.mRecInterval.right == 0 || mEvent.mRecInterval.right < interval.right) {
            mEvent.mRecInterval.right = interval.right;
        }
    }

    protected void calculateTotalDuration() {
        mEvent.mTotalDurationInSecOfSession = 0;

        if (mEvent.mRecordList != null) {
            for (EventProperty r : mEvent.mRecordList) {
                mEvent.mTotalDurationInSecOfSession += r.getDuration();
            }
        }
    }

    /**
     * Merges a new segment into mEvent.mRecordList, walking it from the end as a list sorted by
     * start time and casting each entry to RecordInfo. Records of the same type, or any record
     * when the new type has the motion bit, are dropped or joined; otherwise covered or crossing
     * records become time points on the new record, which is then split around them. Trace: list
     * [A 100-200, B 300-400], insert 250-280 with no addSubSeg accepting it: B starts past 280, A
     * ends before 250 so position is 1 and the walk stops; the new record goes to index 1.
     */
    protected final void handleInsertRepeatRecord(Interval interval, int recordType) {
        RecordInfo insertRecord = new RecordInfo(interval, recordType);
        RecordInfo left = null;
        RecordInfo right = null;
        RecordInfo prev = null;
        RecordInfo next = null;

        // Insert index: one past the nearest record found on the left, or 0 when none is found.
        int position = 0;
        List<Integer> conflictTimePoints = null;

        int respositon;
        for (int i = mEvent.mRecordList.size() - 1; i >= 0; i--) {
            RecordInfo record = (RecordInfo) mEvent.mRecordList.get(i);

            if (record.getStartTime() >= interval.right) {//Case 8、9：出界了，不需要再往前处理了
                if (interval.isConsequent(record.getStartTime(), record.getEndTime())) {
                    next = record;
                }

                continue;
            } else if (record.getEndTime() <= interval.left) {//Case 0、1：从当前段开始往左超过了，不需要再往前处理了
                if (interval.isConsequent(record.getStartTime(), record.getEndTime())) {
                    prev = record;
                }

                // A left neighbour found earlier in the walk keeps its position; otherwise the
                // insert goes right after this record.
                if (position == 0) {
                    position = i + 1;
                }

                break;
            }

            // A record fully inside the new segment is either dropped, or kept and turned into
            // split points on the new record.
            if (interval.contain(record.getStartTime(), record.getEndTime())) {
                // (recordType >> 1) & 0x1 tests the value-2 bit, RECORD_MOTION in Events.
                if (recordType == record.getType() || ((recordType >> 1) & 0x1) == 1) { //Case 5:连续录像和移动侦测录像则合并
                    mEvent.mRecordList.remove(i);
                } else {//Case 2、3：连续录像和移动侦测录像，中间有个冲突点，需要考虑兼容切割这段连续录像的场景
                    if (conflictTimePoints == null) {
                        conflictTimePoints = new ArrayList<>();
                    }
                    conflictTimePoints.add(record.getStartTime());

                    //先把原来的开始和结束时间点加入到时间点集合里面，没有时间点了再拆分
                    insertRecord.addTimePoint(0, record.getEndTime());
                    insertRecord.addTimePoint(0, record.getStartTime());
                }
                continue;
            }

            // Nonzero results: 1 takes the record as the right neighbour, 2 as the left one, and 3
            // clones it so the original becomes left and the clone, inserted just after it,
            // becomes right; the resize calls below trim both to either side of the new segment.
            respositon = record.getTimeInterval().getContainPosition(interval);
            if (respositon != 0) {
                // With differing types and no motion bit, this overlap ends the method without
                // inserting the new segment.
                if (recordType != record.getType() && ((recordType >> 1) & 0x1) != 1) {//连续录像和移动侦测录像分别显示
                    //当前段不被包含，切割完，其它都不用处理了，直接返回
                    return;
                }

                switch (respositon) {
                    case 1:// Case 6：向当前段左边合并，走到 Case 0的补全逻辑
                        right = record;
                        break;
                    case 2:// Case 7：向当前段右边合并，走到 Case 1的补全逻辑
                        position = i + 1;
                        left = record;
                        break;
                    case 3:// Case 2、3：连续录像和移动侦测录像，中间有个冲突点，需要考虑兼容切割这段连续录像的场景
                        position = i + 1;
                        right = record.cloneSelf();
                        mEvent.mRecordList.add(position, right);
                        left = record;
                        break;
                }
                continue;
            }

            if (interval.isCross(record.getStartTime(), record.getEndTime())) {
                // True when the new segment overlaps this record's end and reaches at least to it,
                // so the record lies on its left.
                boolean intervalOnTheLeft = interval.left < record.getEndTime() && interval.right >= record.getEndTime();

                // For matching or motion types a record on the left becomes the left neighbour;
                // one overlapping the new segment's right side falls through and becomes right.
                if (recordType == record.getType() || ((recordType >> 1) & 0x1) == 1) {//当前段在移动侦测录像的左边 or 两者都是连续录像(理论上不会发生)
                    if (intervalOnTheLeft) {
                        position = i + 1;
                        left = record;
                        continue;
                    }
                } else {//当前段在连续录像的右边
                    if (conflictTimePoints == null) {
                        conflictTimePoints = new ArrayList<>();
                    }
                    // The conflict point is the new segment's start when it overlaps this record's
                    // end, otherwise the record's start.
                    conflictTimePoints.add(intervalOnTheLeft ? insertRecord.getStartTime() : record.getStartTime());

                    insertRecord.addTimePoint(0, record.getEndTime());
                    insertRecord.addTimePoint(0, record.getStartTime());
                    continue;
                }

                right = record;
            }
        }

        // When splitSelf returns pieces, each is inserted in order from position on, except pieces
        // starting at a conflict point, and the merge steps below are skipped.
        List<EventProperty> splitSegs = insertRecord.splitSelf();
        if (splitSegs != null) {
            for (int i = 0; i < splitSegs.size(); i++) {
                EventProperty seg = splitSegs.get(i);
                if (!conflictTimePoints.contains(seg.getStartTime())) {
                    mEvent.mRecordList.add(position + i, seg);
                }
            }

            return;
        }

        boolean result = false;
        // Trim the neighbours to end at the new segment's start and begin at its end, removing the
        // overlap before merging.
        if (left != null) {
            left.resizeRightInterval(interval.left);
        }

        if (right != null) {
            right.resizeLeftInterval(interval.right);
        }

        // The first of left, right, prev and next whose addSubSeg accepts the segment takes it,
        // and the rest are not tried. Then the left-side record, left before prev, absorbs the
        // right-side one, right before next, through addSeg, which is removed from the list when
        // addSeg succeeds.
        if ((left != null && left.addSubSeg(interval, recordType))
                || (right != null && right.addSubSeg(interval, recordType))
                || (prev != null && prev.addSubSeg(interval, recordType))
                || (next != null && next.addSubSeg(interval, recordType))) {
            result = true;
            // left和right都有和当前分段连续的记录，则认为可以合并，合并后，删除right中的重复录像段
            if (left != null) {
                if (right != null) {//情况3：用于显示左边段的那个可变区域，此时有个方块在放缩
                    if (left.addSeg(right)) {
                        mEvent.mRecordList.remove(right);
                    }
                } else if (next != null) {//情况2：待插入的段和右边段刚好连续，此时有个方块在放缩
                    if (left.addSeg(next)) {
                        mEvent.mRecordList.remove(next);
                    }
                }
            } else if (prev != null) {
                if (right != null) {//情况1：待插入的段和左边段刚好连续
                    if (prev.addSeg(right)) {
                        mEvent.mRecordList.remove(right);
                    }
                } else if (next != null) {//情况0：只有待插入的段
                    if (prev.addSeg(next)) {
                        mEvent.mRecordList.remove(next);
                    }
                }
            }
        }

        // Nothing absorbed the segment, so it becomes a new record at the computed position.
        if (!result) {
            mEvent.mRecordList.add(position, new RecordInfo(interval, recordType));
        }
    }

    /**
     * 将当前查找到的段，加入录像段集合
     *
     * @param interval
     * @param uuid
     * @param fileName
     * @param recordType
     */
    protected abstract void addRecordSeg(Interval interval, String uuid, String fileName, int recordType);

    /**
     * 获取智能查找，查找的次数。
     */
    protected int getSearchTimes() {
        // Default of one interval; subclasses override to split the range into more searches.
        return 1;
    }

    /**
     * Hook run by cancel before the session is marked closed.
     */
    protected void onSessionCanceled() {

    }

    /**
     * 重新设置录像查找的时间段范围
     *
     * @param startTime
     * @param endTime
     * @return
     */
    protected abstract int searchRecord(int startTime, int endTime, int requestCode, CommandResultListener listener);
}
