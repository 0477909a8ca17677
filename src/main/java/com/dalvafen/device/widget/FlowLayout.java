/*
 * Wraps its children into rows. Each visible child goes to the right of the previous one, mSpacing
 * apart, until it would cross the right padding; it then starts a row below the tallest child of
 * the current row. onMeasure and getMaxHeightOfWrapContent run layoutLines without placing, to get
 * the height, and onLayout runs it again to place the children, so both passes must see the same
 * measured sizes. The layout-params overrides give every child MarginLayoutParams, which
 * layoutLines casts to.
 */
package com.dalvafen.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one does not fit (tags, name
 * suggestions). Children keep their margins; lines and neighbours are a few dp apart.
 */
public class FlowLayout extends ViewGroup {

    /**
     * 8dp in pixels, used both between neighbours and between rows.
     */
    private final int mSpacing;
    private int mContentHeight;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The height all lines need at the current width, with the padding.
     */
    public int getMaxHeightOfWrapContent() {
        // Uses the last measured width, so before the first measure pass it returns only the
        // vertical padding.
        int width = getMeasuredWidth();
        if (width <= 0) {
            return getPaddingTop() + getPaddingBottom();
        }
        // Children are measured again against this width with no height limit, which replaces the
        // sizes from the last onMeasure.
        int childSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, childSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
        return layoutLines(width, false) + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // With no width limit nothing ever wraps, and the view is as wide as all its children on
        // one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        mContentHeight = layoutLines(available, false);
        int measuredWidth = widthMode == MeasureSpec.UNSPECIFIED ? widestLine() : width;
        // resolveSize caps the content height under an AT_MOST spec and replaces it with the given
        // size under EXACTLY.
        int height = resolveSize(mContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutLines(r - l, true);
    }

    /**
     * Places the children in lines (or only measures when {@code place} is false).
     *
     * @return the height of the lines
     */
    private int layoutLines(int width, boolean place) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child is never moved down while its row is empty. A child wider than the view
            // therefore sits alone on its row and overflows it.
            if (!lineEmpty && x + childWidth > right) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            if (place) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth + mSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
        // Example with 8px spacing: rows 40 and 30 high put the second row at top + 48 and return
        // 48 + 30 = 78. With no visible child the result is 0.
        return lineEmpty ? 0 : y + lineHeight - getPaddingTop();
    }

    /**
     * Sums every visible child's width with its margins plus one spacing per child, added to the
     * horizontal padding.
     */
    private int widestLine() {
        int width = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mSpacing;
            }
        }
        return width;
    }

    /**
     * Rejecting other params makes addView convert them through
     * generateLayoutParams(LayoutParams), which keeps the margins when there are any.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
