package com.bravora.commonutils.utils;

import com.google.gson.annotations.Expose;

/**
 * A time span [left, right] in seconds, used for record segments and record search ranges.
 * The bounds are public because the record classes move them in place.
 */
public class Interval {

    @Expose
    public int left;
    @Expose
    public int right;

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public Interval(Interval other) {
        this(other.left, other.right);
    }

    public int getLength() {
        return right - left;
    }

    /**
     * @return true when [start, end] lies wholly inside this interval
     */
    public boolean contain(int start, int end) {
        return left <= start && end <= right;
    }

    /**
     * @return true when [start, end] and this interval overlap by more than a shared bound
     */
    public boolean isCross(int start, int end) {
        return start < right && end > left;
    }

    /**
     * @return true when [start, end] follows straight on this interval or ends straight before it
     * (touching, or one second apart)
     */
    public boolean isConsequent(int start, int end) {
        return start == right || start == right + 1 || end == left || end + 1 == left;
    }

    /**
     * Where the given interval sits inside this one.
     *
     * @return 0 when it is not inside; 1 when it starts at this interval's start; 2 when it ends at
     * this interval's end; 3 when it lies strictly within, so that this interval splits in two
     */
    public int getContainPosition(Interval inner) {
        if (!contain(inner.left, inner.right)) {
            return 0;
        }
        if (inner.left == left) {
            return 1;
        }
        if (inner.right == right) {
            return 2;
        }
        return 3;
    }

    @Override
    public String toString() {
        return "[" + left + ", " + right + "]";
    }
}
