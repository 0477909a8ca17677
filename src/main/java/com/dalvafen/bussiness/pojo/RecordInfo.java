/*
 * Describes a recording segment as a time interval and a type, optionally cut into sub-segments by
 * breakpoints that lie strictly inside the interval. Adjacent segments of the same type merge
 * through addSubSeg or addSeg, which extend one boundary and record the old junction as a
 * breakpoint. splitSelf turns the breakpoints back into separate segments, and the resize methods
 * shrink the interval while dropping points that fall outside it. The breakpoint list is null,
 * never empty, when there are none, and the getters return copies of the list and the interval.
 */
package com.dalvafen.bussiness.pojo;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo implements EventProperty {

    @Expose
    private Interval mTimeInterval;
    @Expose
    private int mType;

    /**
     * Optional local time strings; this class only stores them, while CloudRecordInfo parses them
     * into start and end times.
     */
    private String localStartTime;
    private String localEndTime;
    /**
     * Breakpoint list; null when there are none, and the resize methods never leave it empty.
     */
    private List<Integer> mTimePoints;
    private int mIndex;

    public RecordInfo(Interval timeInterval, int type) {
        mTimeInterval = timeInterval;
        mType = type;
    }

    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    @Override
    public String getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalEndTime(String localEndTime) {
        this.localEndTime = localEndTime;
    }

    @Override
    public String getLocalEndTime() {
        return localEndTime;
    }

    @Override
    public int getStartTime() {
        return mTimeInterval.left;
    }

    @Override
    public int getEndTime() {
        return mTimeInterval.right;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getDuration() {
        return mTimeInterval.getLength();
    }

    @Override
    public List<Integer> getTimePoints() {
        if (mTimePoints != null) {
            // Returns a copy so callers cannot change the breakpoints; null when there are none.
            return new ArrayList<>(mTimePoints);
        }
        return null;
    }

    @Override
    public int getFinalStartTimePoint() {
        if (mTimePoints != null) {
            // The last breakpoint is the start of the final sub-segment; an unsplit segment falls
            // back to the overall start.
            return mTimePoints.get(mTimePoints.size() - 1);
        }

        return getStartTime();
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    public Interval getTimeInterval() {
        return new Interval(mTimeInterval);
    }

    /**
     * 调整当前片段的左边界
     * @param left
     * @return
     */
    public boolean resizeLeftInterval(int left) {
        // Accepts only a new left after the current one and no later than right, so the interval
        // can only shrink; e.g. 0-100 with points 30 and 60 and left 30 becomes 30-100 with point
        // 60, since points at or before the new left are removed.
        if (left <= mTimeInterval.right && left > mTimeInterval.left) {
            mTimeInterval.left = left;
            if (mTimePoints != null) {
                while (mTimePoints.size() > 0 && mTimePoints.get(0) <= left) {
                    mTimePoints.remove(0);
                }
                // Keeps the null-for-none rule that getFinalStartTimePoint and splitSelf rely on;
                // an empty list would make the former index -1.
                if (mTimePoints.isEmpty()) {
                    mTimePoints = null;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 调整当前片段的右边界
     * @param right
     * @return
     */
    public boolean resizeRightInterval(int right) {
        // Mirror of resizeLeftInterval: shrinks only from the right and drops trailing points at
        // or after the new right.
        if (right >= mTimeInterval.left && right < mTimeInterval.right) {
            mTimeInterval.right = right;
            if (mTimePoints != null) {
                for (int i = mTimePoints.size() - 1; i >= 0 && mTimePoints.get(i) >= right; i--) {
                    mTimePoints.remove(i);
                }
                if (mTimePoints.isEmpty()) {
                    mTimePoints = null;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 添加孤零零的录像片断
     * <p/>
     * 在零散录像片断合并录像段的时候使用
     *
     * @param timeInterval
     * @return 是否添加成功
     */
    public final boolean addSubSeg(Interval timeInterval, int type) {
        // Only segments of the same type merge.
        if (type != mType) {
            return false;
        }
        // Append case: the piece starts where this one ends or one unit later, e.g. 0-100 plus
        // 101-150 gives 0-150 with breakpoint 101. Right is extended first so that the junction
        // lies strictly inside and passes addTimePoint's check.
        if (isNext(timeInterval.left)) {
            mTimeInterval.right = timeInterval.right;
            addTimePoint(-1, timeInterval.left);
        } else if (isFirst(timeInterval.right)) {
            // Prepend case: left is moved first for the same reason, and the junction goes to the
            // front of the list.
            mTimeInterval.left = timeInterval.left;
            addTimePoint(0, timeInterval.right);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 添加记录信息
     *
     * @param recordInfo
     * @return 是否添加成功
     */
    public final boolean addSeg(RecordInfo recordInfo) {
        if (recordInfo.getType() != mType) {
            return false;
        }
        // Same joining rule as addSubSeg, but the other segment's own breakpoints are carried over
        // as well, appended after the junction or prepended before it, which keeps them in time
        // order.
        if (isNext(recordInfo.getStartTime())) {
            mTimeInterval.right = recordInfo.getEndTime();
            addTimePoint(-1, recordInfo.getStartTime());
            List<Integer> timePoints = recordInfo.getTimePoints();
            if (timePoints != null) {
                if (mTimePoints == null) {
                    mTimePoints = new ArrayList<>();
                }
                mTimePoints.addAll(timePoints);
            }
        } else if (isFirst(recordInfo.getEndTime())) {
            mTimeInterval.left = recordInfo.getStartTime();
            addTimePoint(0, recordInfo.getEndTime());
            List<Integer> timePoints = recordInfo.getTimePoints();
            if (timePoints != null) {
                if (mTimePoints == null) {
                    mTimePoints = new ArrayList<>();
                }
                mTimePoints.addAll(0, timePoints);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 手动添加时间断点
     *
     * @param index 插入的位置，0表示头插，小于0表示尾插。
     * @param time  时间点。
     */
    public void addTimePoint(int index, int time) {
        // Points on or outside the boundaries are ignored without notice, so each stored point
        // splits the interval into two parts of nonzero length.
        if (time > mTimeInterval.left && time < mTimeInterval.right) {
            if (mTimePoints == null) {
                mTimePoints = new ArrayList<>();
            }

            if (index >= 0) {
                mTimePoints.add(index, time);
            } else {
                mTimePoints.add(time);
            }
        }
    }

    /**
     * 当前片段和该时间戳连续？
     *
     * @param startTime
     * @return
     */
    private boolean isNext(int startTime) {
        // A gap of one unit still counts as contiguous: right 100 accepts start 100 or 101.
        return startTime == mTimeInterval.right || startTime == mTimeInterval.right + 1;
    }

    /**
     * 当前片段开始时间和该时间戳连续？
     *
     * @param endTime
     * @return
     */
    private boolean isFirst(int endTime) {
        // Mirror of isNext: left 100 accepts end 100 or 99.
        return endTime == mTimeInterval.left || endTime == mTimeInterval.left - 1;
    }

    @Override
    public List<EventProperty> splitSelf() {
        // An unsplit segment yields null, not a one-element list.
        if (mTimePoints == null) {
            return null;
        }
        // Builds the boundaries left, each breakpoint, then right, and turns consecutive pairs
        // into segments; e.g. 0-100 with points 30 and 60 gives 0-30, 30-60 and 60-100, each with
        // this type and index 0.
        int[] intervals = new int[mTimePoints.size() + 2];
        intervals[0] = mTimeInterval.left;
        for(int i = 0; i < mTimePoints.size(); i++) {
            intervals[i + 1] = mTimePoints.get(i);
        }
        intervals[mTimePoints.size() + 1] = mTimeInterval.right;
        List<EventProperty> list = new ArrayList<>();
        for(int i = 0; i < intervals.length - 1; i++) {
            list.add(new RecordInfo(new Interval(intervals[i], intervals[i + 1]), mType));
        }

        return list;
    }

    public RecordInfo cloneSelf() {
        // Copies only the interval and breakpoints; local times and index keep their defaults.
        RecordInfo property = new RecordInfo(getTimeInterval(), mType);
        if (mTimePoints != null) {
            property.mTimePoints = new ArrayList<>(mTimePoints);
        }

        return property;
    }
}
