/*
 * Spaces a grid of items by a Callback position code and draws date headers in bands reserved
 * above some of them. getItemOffsets turns the code into left, top and right offsets. onDrawOver
 * paints headers on top of the items. The first visible child gets a header pinned to the top,
 * which is pushed up when the callback reports that child in a last row. Every other visible child
 * with code 0 gets a header above it.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.Locale;

public class VideoBackupStickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private static final int COL_TEXT = R.color.src_text_c1;
    private static final int COL_BG = R.color.src_c8;
    private static final int DIMEN_TEXT_SIZE = R.dimen.resource_title_size;
    private static final int DIMEN_HEADER_HEIGHT = R.dimen.resource_header_height;
    private static final int DIMEN_ITEM_PADDING = R.dimen.resource_item_padding;
    private static final int DIMEN_TITLE_PADDING = R.dimen.resource_title_padding;
    /**
     * Gap between the header's start edge and the date text, applied on the left or right by
     * layout direction.
     */
    private final float mTextOffsetX;
    private TextPaint mTextPaint;
    private Paint mPaint;
    private int mHeaderHeight;
    private Context mContext;
    private int spanCount;
    private float mTextSize;
    private Callback mCallback;
    private Paint.FontMetrics mFontMetrics;
    private int mItemPadding;

    public VideoBackupStickyHeaderItemDecoration(Context context, int spanCount, Callback callback) {
        mHeaderHeight = context.getResources().getDimensionPixelSize(DIMEN_HEADER_HEIGHT);
        mItemPadding = context.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        mTextOffsetX = context.getResources().getDimensionPixelOffset(DIMEN_TITLE_PADDING);
        mContext = context;
        this.spanCount = spanCount;
        mCallback = callback;

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(COL_TEXT));
        mTextSize = mContext.getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE);
        mTextPaint.setTextSize(mTextSize);
        mFontMetrics = mTextPaint.getFontMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(COL_BG));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (null == mCallback) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // This reduces to width = mItemPadding and space = mItemPadding / spanCount. With
        // spanCount 3 and padding 12, totalWidth is 48, width 12 and space 4.
        float totalWidth = (spanCount + 1) * mItemPadding;

        float width = totalWidth / (spanCount + 1);
        float space = totalWidth / spanCount - width;
        int top;
        int left;
        int right;

        // Codes below 10 get left = spanCount * space, which is 12 in that example, and right =
        // space rounded, which is 4. A code of 0 also gets a header-height top.
        if (mCallback.getPosCode(position) < 10) {
            top = (mCallback.getPosCode(position) == 0) ? mHeaderHeight : mItemPadding;
            left = ( int ) (spanCount * space);
            right = ( int ) (space + 0.5f);
        } else {
            // Codes from 11 to 19 get a header-height top, others the item padding. The left
            // factor uses code % 10, so code 12 gives left (4 - 2) * 4 = 8 and right 12 - 8 = 4.
            top = ((mCallback.getPosCode(position) > 10) && (mCallback.getPosCode(position) < 20)) ? mHeaderHeight : mItemPadding;
            left = ( int ) ((spanCount + 1 - (mCallback.getPosCode(position) % 10)) * space);
            right = ( int ) width - left;
        }

        // Bottom is always 0, so vertical spacing comes only from each item's top offset.
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (null == mCallback) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i ++) {
            View view = parent.getChildAt(i);
            if (i == 0) {
                int top = mHeaderHeight;
                int offsetY = 0;
                if (mCallback.isLastRow(parent.getChildAdapterPosition(view))) {
                    // With a 40 px header and the child's bottom at 25, the band is drawn from -15
                    // to 25, so it slides up with the row.
                    if (view.getBottom() <= mHeaderHeight) {
                        top = view.getBottom();
                        offsetY = top - mHeaderHeight;
                    }
                }
                drawHeaderRect(c, mCallback.getDate(parent.getChildAdapterPosition(view)), 0, offsetY, parent.getWidth(), top);
            } else if (mCallback.getPosCode(parent.getChildAdapterPosition(view)) == 0) {
                // Code 0 is where getItemOffsets reserved a header-height top, so this band fills
                // exactly that gap above the child.
                int bottom = view.getTop();
                int top = bottom - mHeaderHeight;

                drawHeaderRect(c, mCallback.getDate(parent.getChildAdapterPosition(view)), 0, top, parent.getWidth(), bottom);
            }
        }
    }

    private void drawHeaderRect(@NonNull Canvas c, String date, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, mPaint);
        // Centres the text box between top and bottom. With top 0, bottom 40, metrics top -20 and
        // bottom 5, the baseline is (40 - 5 + 20) / 2 = 27.5.
        float baselineY = (bottom + top - mFontMetrics.bottom - mFontMetrics.top) / 2;
        // The direction is read on every draw. For right to left, the text width is measured so
        // its end sits mTextOffsetX from the right edge.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            c.drawText(date, left + mTextOffsetX, baselineY, mTextPaint);
        } else {
            Rect rect = new Rect();
            mTextPaint.getTextBounds(date, 0, date.length(), rect);
            c.drawText(date, right - mTextOffsetX - rect.width(), baselineY, mTextPaint);
        }
    }

    /**
     * getPosCode drives both the offsets and header drawing, and getDate supplies the header text
     * for a position.
     */
    public interface Callback {
        boolean isLastRow(int childAdapterPosition);
        String getDate(int position);
        int getPosCode(int position);
    }
}
