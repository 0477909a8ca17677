/*
 * Places children left to right and wraps to a new row when their accumulated width reaches the
 * view's width. onMeasure measures each child unconstrained, computes its rectangle and stores it
 * in map keyed by the child view. onLayout only replays those stored rectangles, so it depends on
 * a measure pass having run first. The measured height is the bottom of the last child placed.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bravora.commonutils.utils.DisplayUtil;

import java.util.Hashtable;

/**
 * @描述 根据子空间长度自动换行的自定义布局
 */
public class AutoNextLineLinearlayout extends LinearLayout {

    /**
     * Maps each child view to its Position. Entries are overwritten on every measure pass.
     */
    Hashtable map = new Hashtable<>();
    int mLeft, mTop, mRight, mBottom;

    private Context mContext;
    private int roleType;

    public AutoNextLineLinearlayout(Context context) {
        super(context);
        mContext = context;
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalSpacing = (int) DisplayUtil.dip2px(mContext, 12f);//水平控件间距
        int verticalSpacing = (int) DisplayUtil.dip2px(mContext, 8f);//垂直控件间距
        int childListSize = MeasureSpec.getSize(widthMeasureSpec);//childListSize 等于控件的宽度
        int childCount = getChildCount();
        int spaceWidth = 0;//当前行已占用的宽度
        int dataCount = 0;//当前行首个子控件的位置
        int lastTop = 0;//上一个子控件的顶部位置
        mLeft = 0;
        mRight = 0;
        mTop = verticalSpacing;
        mBottom = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Two zero specs are UNSPECIFIED with size 0, so each child takes its own preferred
            // size, whatever this layout's bounds.
            child.measure(0, 0);
            // This is the width a child uses up in the row: its own width, plus the spacing, plus
            // the same 8 that getPosition adds between neighbours.
            int childWidth = child.getMeasuredWidth() + horizontalSpacing + 8;
            int childHeight = child.getMeasuredHeight();
            spaceWidth += childWidth;

            Position position = new Position();
            //设置左右位置
            if (i > 0) {
                // getPosition starts at the left padding and adds the widths (plus 8 each) of the
                // i - dataCount earlier children in this row. The spacing term adds one gap per
                // such child. Example with spacing 36 and 100-wide children: child 1 starts at
                // paddingLeft + 108 + 36.
                mLeft = getPosition(i - dataCount, i) + horizontalSpacing * (i - dataCount);
            } else {
                mLeft = getPosition(i - dataCount, i);
            }
            mRight = mLeft + child.getMeasuredWidth();

            //如果宽度达到控件宽度，就进行换行
            if ((spaceWidth - horizontalSpacing >= childListSize) ) {
                dataCount = i;
                mLeft = 0;
                mRight = mLeft + child.getMeasuredWidth();
                spaceWidth = childWidth;
                // The wrapped child starts at x 0. The new row top is the previous top plus this
                // child's height plus the vertical spacing.
                mTop = lastTop + childHeight + verticalSpacing;
            }
            mBottom = mTop + child.getMeasuredHeight();
            lastTop = mTop;
            position.left = mLeft;
            position.top = lastTop;
            position.right = mRight;
            position.bottom = mBottom;
            map.put(child, position);
        }
        // The width is always the spec size, whatever the mode.
        setMeasuredDimension(childListSize, mBottom);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            Position pos = (Position) map.get(view);
            if (pos != null) {
                // A child with no stored Position is not laid out.
                view.layout(pos.left, pos.top, pos.right, pos.bottom);
            }
        }
    }

    /**
     * 计算起始位置
     *
     * @param n
     * @param top
     * @return
     */
    public int getPosition(int n, int top) {
        //根据每个view的长度来计算它的起始位置
        if (n > 0) {
            // Recurses n levels, adding each earlier child's measured width plus 8. top is the
            // index just past the run being summed.
            return getPosition(n - 1, top - 1) + getChildAt(top - 1).getMeasuredWidth() + 8;
        } else {
            return getPaddingLeft();
        }
    }

    private class Position {
        int left, top, right, bottom;
    }

    /**
     * 设置角色类型
     * @param id
     */
    public void setRoleType(int id){
        roleType = id;
        invalidate();
    }
}
