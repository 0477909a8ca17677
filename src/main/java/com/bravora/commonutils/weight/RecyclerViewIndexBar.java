/*
 * Draws an A-to-Z plus # index strip along the right edge of a host view and turns touches on it
 * into index selections. The host calls onAttachedView, then forwards its onDraw and onTouchEvent
 * calls here. onAttachedView posts init so sizes and paints are read once the host has been
 * measured, and it creates the RecyclerViewIndexShower that paints the large centre letter. A
 * touch maps its y position to a row, pushes that letter to the shower and the
 * OnIndexUpdateListener, and moves a highlight over three neighbouring rows. Up or cancel hides
 * both again.
 */
package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.R;

public class RecyclerViewIndexBar {

    private View mParent;
    /**
     * Pixel sizes computed in init; mVerticalMargin can instead come from setVerticalMargin.
     */
    private int mVerticalMargin,mVerticalPadding;
    private int mRightMargin;
    /**
     * Width and height of the letter column; mViewH is the parent height less padding and margin,
     * split evenly among the index entries.
     */
    private int mViewW,mViewH;
    private int mParentW,mParentH;
    /**
     * Extra reach in pixels around the strip that still counts as a hit on ACTION_DOWN.
     */
    private int mTouchOffset;
    /**
     * Resource ids resolved against the host's resources in init.
     */
    private int RES_ID_TEXT_SIZE = R.dimen.src_font_8;
    private int RES_ID_TEXT_COLOR = R.color.src_text_c7;
    private int RES_ID_BORDER_COLOR = R.color.src_line_c9;
    private int RES_ID_ITEM_BACKGROUND_COLOR = R.color.src_c17;

    private Paint mBackgroundPaint,mTextPaint,mItemBackgroundPaint;
    private int mTextColor,mTextSize;
    private int mItemBackgroundW,mItemBackgroundRadius;
    private int mBorderColor,mItemBackgroundColor;
    private int mBackgroundRadius;
    private boolean mEnableItemBackground;

    /**
     * Inclusive row range of the highlight; -1 draws nothing because no loop index in
     * drawItemBackground matches it.
     */
    private int mItemBackgroundStart,mItemBackgroundEnd;

    private RecyclerViewIndexShower mIndexShower;
    private boolean mIsTouching;

    /**
     * Index entries from top to bottom; row positions, hit testing and the highlight clamping all
     * use its length, 27 here.
     */
    private String[] mIndexData = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The highlight stays off and unset until a touch arrives; the listener may be null, which
     * touching checks.
     */
    public RecyclerViewIndexBar(OnIndexUpdateListener listener){
        mEnableItemBackground = false;
        mItemBackgroundStart = -1;
        mItemBackgroundEnd = -1;
        mUpdateListener = listener;
    }

    /**
     * Runs from the posted runnable, so the measured width and height already reflect layout.
     * Converts the fixed dp sizes to pixels, loads colours and text size, builds the three paints
     * and requests a redraw so the strip appears.
     */
    private void init(View parent){
        // A margin given through setVerticalMargin wins over the 16dp default.
        if(!mVerticalMarginSet){
            mVerticalMargin = (int) DisplayUtil.dip2px(parent.getContext(),16);
        }
        mVerticalPadding = (int) DisplayUtil.dip2px(parent.getContext(),24);
        mRightMargin = (int) DisplayUtil.dip2px(parent.getContext(),8);
        mItemBackgroundW = (int) DisplayUtil.dip2px(parent.getContext(),10);

        mParent = parent;

        // Must follow the margin and padding assignments above, because mViewH is derived from
        // them.
        initSize();

        mTouchOffset = (int) DisplayUtil.dip2px(parent.getContext(),16);

        mTextSize = (int) parent.getResources().getDimension(RES_ID_TEXT_SIZE);
        mBorderColor = parent.getResources().getColor(RES_ID_BORDER_COLOR);
        mTextColor = parent.getResources().getColor(RES_ID_TEXT_COLOR);
        mBackgroundRadius = (int) DisplayUtil.dip2px(parent.getContext(),8);
        mItemBackgroundRadius = (int) DisplayUtil.dip2px(parent.getContext(),5);
        mItemBackgroundColor = parent.getResources().getColor(RES_ID_ITEM_BACKGROUND_COLOR);

        initBackgroundPaint();
        initTextPaint();
        initItemBackgroundPaint();

        parent.invalidate();
    }

    /**
     * Re-read on every draw so the strip follows parent resizes; e.g. a 600px parent with 24px
     * padding and 16px margin leaves mViewH = 560.
     */
    private void initSize(){
        mParentW = mParent.getMeasuredWidth();
        mParentH = mParent.getMeasuredHeight();

        mViewW = (int) DisplayUtil.dip2px(mParent.getContext(),16);
        mViewH = mParentH - mVerticalPadding - mVerticalMargin;
    }

    private void initBackgroundPaint(){
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBorderColor);
        mBackgroundPaint.setStrokeWidth(1);
    }

    private void initTextPaint(){
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    private void initItemBackgroundPaint(){
        mItemBackgroundPaint = new Paint();
        mItemBackgroundPaint.setAntiAlias(true);
        mItemBackgroundPaint.setStyle(Paint.Style.FILL);
        mItemBackgroundPaint.setColor(mItemBackgroundColor);
    }

    public void onAttachedView(final View parent){
        if(parent == null){
            return ;
        }

        parent.post(new Runnable() {
            @Override
            public void run() {
                init(parent);
            }
        });

        mIndexShower = new RecyclerViewIndexShower();
        mIndexShower.onAttachedView(parent);
    }

    /**
     * Does nothing until init has run on a measured parent, since the sizes are 0 before that. The
     * shower is drawn last so its bubble lies over the strip.
     */
    public void onDraw(Canvas canvas){
        if(mParentH != 0 && mParentW != 0 && mViewW != 0 && mViewH != 0){
            initSize();

            drawBackground(canvas);
            drawItemBackground(canvas,mItemBackgroundStart,mItemBackgroundEnd);

            mIndexShower.onDraw(canvas);
        }
    }

    /**
     * Paints a 1px border in the border colour, then fills the same rounded rect inset by 1px with
     * white, leaving only the outline in the border colour. The strip spans from half the vertical
     * margin down to the parent height minus half the margin.
     */
    private void drawBackground(Canvas canvas){
        if(!mEnableBackground || mBackgroundPaint == null){
            return ;
        }

        RectF rect = new RectF(mParentW - mViewW - mRightMargin,mVerticalMargin/2,mParentW - mRightMargin,mParentH - mVerticalMargin/2);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBorderColor);
        canvas.drawRoundRect(rect,mBackgroundRadius,mBackgroundRadius,mBackgroundPaint);

        rect.left = rect.left + 1;
        rect.right = rect.right - 1;
        rect.top = rect.top + 1;
        rect.bottom = rect.bottom - 1;
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect,mBackgroundRadius,mBackgroundRadius,mBackgroundPaint);
    }

    /**
     * Lays out every entry at the strip's centre x, one row of mViewH/length each, starting at
     * itemTop. The highlight spans from the top of row start to the bottom of row end and is
     * painted once the loop reaches end; e.g. start 4 and end 6 give a rect from itemTop+4*space
     * to itemTop+7*space.
     */
    private void drawItemBackground(Canvas canvas,int start,int end){
        float itemBackgroundX = mParentW - mViewW/2f - mRightMargin;
        RectF itemBackgroundRect = new RectF();
        // Half the padding plus half the margin, so the rows sit centred in the height that mViewH
        // leaves out.
        float itemTop = mVerticalPadding/2f + mVerticalMargin/2f;
        float itemSpace = (float)mViewH/mIndexData.length;
        itemBackgroundRect.left = itemBackgroundX - mItemBackgroundW/2f;
        itemBackgroundRect.right = itemBackgroundX + mItemBackgroundW/2f;

        for (int i = 0;i < mIndexData.length;i++){
            drawItem(canvas,itemBackgroundX,itemSpace,itemTop,i);

            if(start == i){
                itemBackgroundRect.top = itemTop + start*itemSpace;
            }
            if(end == i){
                itemBackgroundRect.bottom = itemTop + itemSpace + end*itemSpace;
                // The rect is drawn only at the end row, so its top has already been set by the
                // start row at or before it.
                if(mEnableItemBackground){
                    canvas.drawRoundRect(itemBackgroundRect,mItemBackgroundRadius,mItemBackgroundRadius,mItemBackgroundPaint);
                }
            }
        }
    }

    /**
     * Centres the string on x by subtracting half its advance width, and puts the baseline half
     * the glyph-bounds height below the centre of row num, so the glyph sits roughly centred
     * vertically.
     */
    private void drawItem(Canvas canvas,float x,float itemH,float top,int num){
        Rect rect = new Rect();
        mTextPaint.getTextBounds(mIndexData[num], 0, mIndexData[num].length(), rect);
        canvas.drawText(mIndexData[num], x
                        - mTextPaint.measureText(mIndexData[num]) / 2f,
                top + itemH/2f + rect.height() / 2 + num * itemH,
                mTextPaint);
    }

    private OnIndexUpdateListener mUpdateListener;
    public interface OnIndexUpdateListener{
        void onIndexUpdate(Object index);
    }

    /**
     * Maps a y coordinate to an entry index using the same row origin and height as
     * drawItemBackground. Returns -1 when y is above 0 or below the parent height, otherwise
     * clamps to 0..length-1; e.g. with origin 20, row height 20 and y 75, (75-20)/20 = 2.75
     * truncates to 2, entry C.
     */
    private int calculateTouchingItem(float y_position) {
        int selectItem = -1;
        if (y_position >= 0 && y_position <= mParentH) {
            float gapSpan = (float) mViewH / mIndexData.length;
            selectItem = (int) ((y_position - (mVerticalMargin/2f + mVerticalPadding/2f)) / gapSpan);
            if (selectItem >= mIndexData.length) {// clip
                selectItem = mIndexData.length - 1;
            }
            if (selectItem < 0) {
                selectItem = 0;
            }
        }
        return selectItem;
    }

    public boolean isTouching(){
        return mIsTouching;
    }

    /**
     * Gates drawBackground; nothing here changes it from true.
     */
    private boolean mEnableBackground = true;
    /**
     * ACTION_DOWN starts a gesture only inside the right-hand hit area widened by mTouchOffset;
     * ACTION_MOVE then keeps updating without that area check until up or cancel. The return value
     * tells the host whether this bar took the event.
     */
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(event.getX() >= mParentW - mViewW/2 - mTouchOffset && event.getX() <= mParentW && event.getY() <= mViewH + mTouchOffset){
                    mIsTouching = true;
                    mIndexShower.setEnable(true);
                    mEnableItemBackground = true;

                    touching(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Ending the gesture hides both the bubble and the highlight, and the redraw makes
            // them disappear.
            case MotionEvent.ACTION_UP:
                mIsTouching = false;
                mIndexShower.setEnable(false);
                mEnableItemBackground = false;
                mParent.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if(mIsTouching){
                    mIndexShower.setEnable(true);

                    touching(event);
                }
                break;
        }
        return mIsTouching;
    }

    /**
     * Ignores touches outside the parent height (index -1). Otherwise it shows the letter,
     * notifies the listener and, while highlighting is on, moves the highlight.
     */
    private void touching(MotionEvent event){
        int select = calculateTouchingItem(event.getY());

        if(select >= 0 && select < mIndexData.length){
            mIndexShower.setContent(mIndexData[select]);
            if(mUpdateListener != null){
                mUpdateListener.onIndexUpdate(mIndexData[select]);
            }
            if(mEnableItemBackground){
                // Picks a three-row window around select, shifted inward at the ends: select 0
                // gives 0..2, select 26 gives 24..26, select 5 gives 4..6.
                setNeedDrawItemBackground(select == 0 ? select : select > (mIndexData.length - 2) ? (mIndexData.length - 3) : select - 1
                        ,select == 0 ? select + 2 : select > (mIndexData.length - 2) ? (mIndexData.length - 1) : select + 1);
            }
            mParent.invalidate();
        }
    }

    /**
     * Needs init to have run, since it redraws through mParent.
     */
    public void setNeedDrawItemBackground(int start,int end){
        mItemBackgroundStart = start;
        mItemBackgroundEnd = end;
        mParent.invalidate();
    }

    /**
     * Set by setVerticalMargin so init keeps the caller's value instead of the 16dp default; the
     * value is used as pixels, as given.
     */
    private boolean mVerticalMarginSet;
    public void setVerticalMargin(int verticalMargin) {
        this.mVerticalMargin = verticalMargin;
        this.mVerticalMarginSet = true;
    }
}
