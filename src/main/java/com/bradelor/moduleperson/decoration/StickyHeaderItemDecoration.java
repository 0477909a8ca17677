/*
 * Draws date section headers for a grid RecyclerView and sets the spacing around its cells. Both
 * spacing and drawing ask the Callback about each adapter position. getPosCode sets a cell's left
 * and right insets and decides whether a header-height gap opens above it. getDate,
 * getResourseSize and isLastRow supply the headers painted in onDrawOver. The first visible child
 * gets a header pinned to the top, and every other visible child with code 0 gets a header drawn
 * in the gap above it.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

import java.util.Locale;

/**
 * @description: 自定义header的item分割线
 **/
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Resource ids, resolved to colors and pixel sizes in the constructors.
     */
    private static final int COL_TEXT = R.color.src_text_c1;
    private static final int COL_BG = R.color.src_c8;
    private static final int DIMEN_TEXT_SIZE = R.dimen.resource_title_size;
    private static final int DIMEN_HEADER_HEIGHT = R.dimen.resource_header_height;
    private static final int DIMEN_ITEM_PADDING = R.dimen.resource_item_padding;
    private static final int DIMEN_TITLE_PADDING = R.dimen.resource_title_padding;

    /**
     * Pixel height of each header band, and of the top gap left above rows that start a group.
     */
    private int mHeaderHeight = 0;
    private TextPaint mTextPaint;
    private Paint.FontMetrics mFontMetrics;
    private float mTextSize;
    private Context mContext;
    private Callback mCallback;
    private Paint mPaint;
    /**
     * Horizontal padding between a header's edge and its text.
     */
    private float mTextOffsetX;
    private int spanCount;
    private int mItemPadding = 0;

    public StickyHeaderItemDecoration(Context mContext, int spanCount, Callback mCallback) {
        this.mHeaderHeight = mContext.getResources().getDimensionPixelSize(DIMEN_HEADER_HEIGHT);
        this.mItemPadding = mContext.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        this.mTextOffsetX = mContext.getResources().getDimensionPixelOffset(DIMEN_TITLE_PADDING);
        this.mContext = mContext;
        this.spanCount = spanCount;
        this.mCallback = mCallback;
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(this.mContext.getResources().getColor(COL_TEXT));
        mTextSize = this.mContext.getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE);
        mTextPaint.setTextSize(mTextSize);
        // Cached after setTextSize so the metrics match the size; drawHeaderRect uses them to
        // centre the text vertically.
        mFontMetrics = mTextPaint.getFontMetrics();
        //布局背景色
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(this.mContext.getResources().getColor(COL_BG));
    }

    /**
     * Same as the other constructor, except that color is a ready ARGB value for the header
     * background, not a resource id.
     */
    public StickyHeaderItemDecoration(Context mContext, int color, int spanCount, Callback mCallback) {
        this.mHeaderHeight = mContext.getResources().getDimensionPixelSize(DIMEN_HEADER_HEIGHT);
        this.mItemPadding = mContext.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        this.mTextOffsetX = mContext.getResources().getDimensionPixelOffset(DIMEN_TITLE_PADDING);
        this.mContext = mContext;
        this.spanCount = spanCount;
        this.mCallback = mCallback;
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(this.mContext.getResources().getColor(COL_TEXT));
        mTextSize = this.mContext.getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE);
        mTextPaint.setTextSize(mTextSize);
        mFontMetrics = mTextPaint.getFontMetrics();
        //布局背景色
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mCallback != null) {
            int position = parent.getChildAdapterPosition(view);
            int width;//左间距
            int height = mItemPadding;//默认上下间距
            int right;//右间距
            // With padding p and spanCount s, step comes out as p and maxLeft as p/s. For example,
            // p=12 and s=3 give margin 48, step 12 and maxLeft 4.
            float margin = mItemPadding * (spanCount + 1);
            float step = margin / (spanCount + 1);
            float maxLeft = margin / spanCount - step;
            //适应RecyclerView的GridLayoutManager布局
            if (mCallback.getPosCode(position) < 10) {
                if (mCallback.getPosCode(position) == 0) {
                    height = mHeaderHeight;//RecyclerView的第一组Header
                }
                width = (int) (spanCount * maxLeft);
                right = (int) (maxLeft + 0.5f);
            } else {
                // Only codes 11 to 19 open a header gap in this branch; 10 and codes of 20 or more
                // keep the plain padding.
                if (mCallback.getPosCode(position) > 10 && mCallback.getPosCode(position) < 20) {
                    height = mHeaderHeight;//RecyclerView的第二组Header
                }
                // The last digit of the code shifts the cell. With p=12 and s=3, code 12 gives
                // left (4-2)*4=8 and right 12-8=4, and code 13 gives left 4 and right 8.
                width = (int) ((spanCount + 1 - mCallback.getPosCode(position) % 10) * maxLeft);
                right = (int) step - width;
            }
            // The bottom inset is 0, so vertical spacing comes only from each row's top inset.
            outRect.set(width, height, right, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (mCallback != null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                // Children without an adapter position, such as views being removed, are skipped.
                if (position < 0)
                    continue;
                //处理吸顶的情况 && 处理尾部
                int lineRecHeight = mHeaderHeight;
                int lineRecWidth = parent.getWidth();
                // The topmost visible child always supplies the sticky header, whatever its code.
                if (i == 0) {
                    int suckTop = parent.getTop() + parent.getPaddingTop();
                    int suckBottom = suckTop + lineRecHeight;
                    // When the last-row child's bottom rises to within one header height of the
                    // top, the header's bottom follows that bottom. This makes the header slide up
                    // and out instead of staying pinned.
                    if (mCallback.isLastRow(position)) {
                        if (view.getBottom() <= lineRecHeight) {
                            suckBottom = view.getBottom();
                            suckTop = suckBottom - lineRecHeight;
                        }
                    }
                    //leftRect
                    String leftDate = mCallback.getDate(position);
                    drawHeaderRect(canvas, leftDate, 0, suckTop, lineRecWidth, suckBottom);
                    //rightRect
                    String rightSize = mCallback.getResourseSize(position);
                    if (rightSize != null && !rightSize.isEmpty()) {
                        // The size label sits right-aligned, but never starts before the end of
                        // the date text plus padding on both sides. For example, a width of 1080,
                        // padding 24 and a label width of 100 give a start at 932 and an end at
                        // 1056.
                        int leftRectWidth = (int) (mTextOffsetX * 2 + mTextPaint.measureText(leftDate));
                        int rightRectWidth = (int) mTextPaint.measureText(rightSize);
                        int rightRectEndPos = lineRecWidth - (int) mTextOffsetX * 2 - rightRectWidth;
                        int rightRectLeft = rightRectEndPos <= leftRectWidth ? leftRectWidth : rightRectEndPos;
                        drawHeaderRect(canvas, rightSize, rightRectLeft, suckTop, rightRectLeft + (int) (rightRectWidth + mTextOffsetX), suckBottom);
                    }
                    continue;
                }
                if (mCallback.getPosCode(position) == 0) {
                    int suckTop = view.getTop();
                    // The header fills the gap above the view, so suckBottom is the upper edge
                    // here and is passed as top.
                    int suckBottom = suckTop - lineRecHeight;
                    drawHeaderRect(canvas, mCallback.getDate(position), 0, suckBottom, lineRecWidth, suckTop);
                }
            }
        }
    }

    /**
     * width is the right edge of the band, not its width.
     */
    private void drawHeaderRect(Canvas canvas, String title, int left, int top, int width, int bottom) {
        //drawRect
        canvas.drawRect(left, top, width, bottom, mPaint);
        //drawText
        float drawTextHeight = (bottom + top - mFontMetrics.bottom - mFontMetrics.top) / 2;
        // Direction comes from the default locale, not from the RecyclerView's layout direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            canvas.drawText(title, left + mTextOffsetX, drawTextHeight, mTextPaint);
        } else {
            Rect textRect = new Rect();
            mTextPaint.getTextBounds(title, 0, title.length(), textRect);
            // In right-to-left locales the text is right-aligned, ending one padding inside the
            // right edge.
            canvas.drawText(title, width - mTextOffsetX - textRect.width(), drawTextHeight, mTextPaint);
        }
    }

    /**
     * Supplies per-position data for layout and drawing; its methods are called on every offset
     * pass and every draw.
     */
    public interface Callback {
        int getPosCode(int pos);

        String getDate(int pos);

        boolean isLastRow(int pos);

        String getResourseSize(int pos);
    }
}
