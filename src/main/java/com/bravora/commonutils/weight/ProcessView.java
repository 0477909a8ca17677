/*
 * Draws a horizontal step indicator: one node per label in texts, each a circle bitmap with its
 * 1-based number inside and its label below, joined by lines. onDraw first derives the node
 * spacing from the view width and the widths of the first and last labels, then drawNode paints
 * every node and gray connector, and drawProgress paints reached-color segments up to mProgress.
 * Node and label colors switch between reached and unreached by comparing mProgress with each
 * node's position. Bitmaps are decoded at construction, recycled on detach and decoded again on
 * attach.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

public class ProcessView extends View {


    private String[] texts;

    private Paint linePaint;
    private TextPaint textPaint, numberPaint;

    private int realBitmapWidth, realBitmapHeight;

    private int lineNum;
    private float lineW, startX, endX;

    /**
     * These initializers run after the View super constructor, so getContext is already set;
     * obtainStyledAttrs may override them from XML.
     */
    private float mTextSize = xx2px(TypedValue.COMPLEX_UNIT_SP, 13);
    private float mNumberSize = xx2px(TypedValue.COMPLEX_UNIT_SP, 16);
    private float mLineHeight = xx2px(TypedValue.COMPLEX_UNIT_DIP, 3);
    private float mLineMargin = xx2px(TypedValue.COMPLEX_UNIT_DIP, 10);
    private int mReachedColor = 0xFF2384DD;
    private int mUnreachedColor = 0xFF969699;
    private int mTextColor = 0xFF2384DD;
    private int mNumberColor = 0xFFFFFFFF;

    private static final float D_TEXT_SIZE = 13;
    private static final float D_NUMBER_SIZE = 16;
    private static final float D_LINE_HEIGHT = 3;
    private static final float D_LINE_MARGIN = 10;
    private static final int D_REACH_COLOR = 0xFF2384DD;
    private static final int D_UNREACH_COLOR = 0xFF969699;
    private static final int D_TEXT_COLOR = 0xFF2384DD;
    private static final int D_NUMBER_COLOR = 0xFFFFFFFF;

    //(0-1)
    private float mProgress = 0;

    private Bitmap mUnreachBitmap, mReachedBitmap;
    private int mReachedResId, mUnreachResId;


    private int[] textIds = {SrcStringManager.SRC_adddevice_scan_code_nav,
            SrcStringManager.SRC_adddevice_even_hotspot_nav,
            SrcStringManager.SRC_adddevice_select_add_nav,
            SrcStringManager.SRC_completion};


    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        obtainStyledAttrs(context, attrs, defStyleAttr);
        initViews();
        // Default labels come from the textIds resource strings; setData can replace the array
        // later, and the node count follows its length.
        texts = new String[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            texts[i] = getResources().getString(textIds[i]);
        }
    }

    private void obtainStyledAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProcessView, defStyleAttr, 0);
        // Line height and text size keep their dp/sp defaults unless set in XML; the colors fall
        // back to the D_ constants. Number size and number color have no attributes.
        mLineHeight = typedArray.hasValue(R.styleable.ProcessView_line_height) ? typedArray.getDimensionPixelSize(R.styleable.ProcessView_line_height, 0) : mLineHeight;
        mTextSize = typedArray.hasValue(R.styleable.ProcessView_textsize) ? typedArray.getDimensionPixelSize(R.styleable.ProcessView_textsize, 0) : mTextSize;
        mReachedColor = typedArray.hasValue(R.styleable.ProcessView_color_reached) ? typedArray.getColor(R.styleable.ProcessView_color_reached, D_REACH_COLOR) : D_REACH_COLOR;
        mUnreachedColor = typedArray.hasValue(R.styleable.ProcessView_color_unreached) ? typedArray.getColor(R.styleable.ProcessView_color_unreached, D_UNREACH_COLOR) : D_UNREACH_COLOR;
        mTextColor = typedArray.hasValue(R.styleable.ProcessView_text_color) ? typedArray.getColor(R.styleable.ProcessView_text_color, D_TEXT_COLOR) : D_TEXT_COLOR;

        // The reached circle can come from XML while the unreached one is fixed; both are decoded
        // right away so the first draw has them.
        mReachedResId = typedArray.getResourceId(R.styleable.ProcessView_reached_draw, R.mipmap.reached_circle);
        mUnreachResId = R.mipmap.unreach_circle;
        mReachedBitmap = BitmapFactory.decodeResource(getResources(), mReachedResId);
        mUnreachBitmap = BitmapFactory.decodeResource(getResources(), mUnreachResId);

        mProgress = typedArray.getFloat(R.styleable.ProcessView_process, 0);
        typedArray.recycle();
    }

    private void initViews() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        numberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        textPaint.setTextSize(mTextSize);
        textPaint.setColor(mTextColor);

        numberPaint.setTextSize(mNumberSize);
        numberPaint.setColor(mNumberColor);

        linePaint.setStrokeWidth(mLineHeight);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content sides become AT_MOST specs of 200 and 150 px, which the default measurement
        // then takes as the size, so wrap_content yields 200 by 150 px whatever room the parent
        // offers.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(200, widthMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(150, heightMode);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(200, widthMode);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(150, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(0, 0);
        // The ends are inset by half the first and last label widths so those centered labels fit;
        // e.g. width 600 with labels 80 and 60 wide gives startX 40, endX 570 and, for 4 labels,
        // lineW 176.7.
        startX = textPaint.measureText(texts[0]) / 2;
        endX = getMeasuredWidth() - textPaint.measureText(texts[texts.length - 1]) / 2;
        lineNum = texts.length - 1;
        lineW = (endX - startX) / lineNum;
        drawNode(canvas);
        drawProgress(canvas);
    }

    private void drawNodeCircle(Canvas canvas, Bitmap bitmap) {
        // The bitmap is drawn at 5/6 size, e.g. 72 px becomes 60, centered on startX with its top
        // at 0; the stored size is read by the number, label, line and progress drawing, so this
        // must run first for each node.
        realBitmapWidth = bitmap.getWidth() * 5 / 6;
        realBitmapHeight = bitmap.getHeight() * 5 / 6;

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect((int) startX - realBitmapWidth / 2, 0, (int) startX + realBitmapWidth / 2, realBitmapHeight),
                new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    private void drawNodeNumber(Canvas canvas, String text) {
        numberPaint.setTextAlign(Paint.Align.CENTER);

        Rect textBound = new Rect();
        numberPaint.getTextBounds(text, 0, text.length(), textBound);

        // A baseline at (circle height + text height) / 2 centers the digits in the circle: circle
        // 60 and text 20 give baseline 40, so the text spans 20..40.
        int centerY = (realBitmapHeight + textBound.height()) / 2;
        canvas.drawText(text, startX, centerY, numberPaint);
    }

    private void drawNodeDescribe(Canvas canvas, int index) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(texts[index], startX, realBitmapHeight + mLineMargin * 2, textPaint);
    }

    private void drawLine(Canvas canvas, int index) {
        // Coordinates are local to the node's translated canvas, and the last node gets no
        // connector. The paint is left in mReachedColor afterwards, which drawProgress depends on
        // because it never sets a color.
        final float startLineX = startX + realBitmapWidth / 2 + mLineMargin;
        float endLineX = lineW - mLineMargin;
        if (index < texts.length - 1) {
            linePaint.setColor(mUnreachedColor);
            canvas.drawLine(startLineX, realBitmapHeight / 2, endLineX, realBitmapHeight / 2, linePaint);
            linePaint.setColor(mReachedColor);
        }
    }

    private void drawNode(Canvas canvas) {
        for (int i = 0; i < texts.length; i++) {
            canvas.save();
            // save and restore keep each node's translation from adding onto the next one.
            canvas.translate(lineW * i, 0);
            // A node is reached once the progress distance covers its offset: in the example,
            // progress 0.5 gives 265, so the nodes at 0 and 176.7 are reached and the one at 353.3
            // is not. The label color follows this.
            boolean isReached = mProgress * (endX - startX) >= i * lineW;
            textPaint.setColor(isReached ? mReachedColor : mUnreachedColor);

            drawNodeCircle(canvas, isReached ? mReachedBitmap : mUnreachBitmap);

            drawNodeNumber(canvas, ""+(i+1));

            drawNodeDescribe(canvas, i);

            drawLine(canvas, i);

            canvas.restore();
        }

    }

    private void drawProgress(Canvas canvas) {

        // Absolute x where the progress ends: startX 40 plus 265 gives 305 in the example.
        final float progressWidth = startX + (endX - startX) * mProgress;
        for (int i = 0; i < texts.length - 1; i++) {
            // Same bounds drawLine uses for node i, shifted by i times lineW into absolute
            // coordinates.
            final float startPointX = startX + realBitmapWidth / 2 + mLineMargin + i * lineW;
            final float endPointX = lineW - mLineMargin + i * lineW;
            // Fully passed segments are drawn whole; the first segment that is not fully passed is
            // drawn up to progressWidth, never left of its start, and the loop stops. In the
            // example segment 0 is whole and segment 1 ends at 305. A distance exactly equal to
            // (i+1) times lineW takes the partial branch.
            if (mProgress * (endX - startX) > (i + 1) * lineW) {
                canvas.drawLine(startPointX, realBitmapHeight / 2, endPointX, realBitmapHeight / 2, linePaint);
            } else {
                canvas.drawLine(startPointX, realBitmapHeight / 2, Math.max(startPointX, progressWidth), realBitmapHeight / 2, linePaint);
                break;
            }
        }
    }

    public void setData(String[] data) {
        texts = data;
        // invalidate belongs on the UI thread; from any other thread postInvalidate queues the
        // redraw instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

    public void setProgress(float progress) {
        // An unchanged value skips the redraw.
        if (progress != mProgress) {
            mProgress = progress;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invalidate();
            } else {
                postInvalidate();
            }
        }
    }

    private float xx2px(int unit, float size) {
        Context c = getContext();
        // Falls back to the system display metrics when there is no context.
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes again any bitmaps recycled by an earlier detach, so a view attached again can
        // still draw.
        if (mReachedBitmap == null) {
            mReachedBitmap = BitmapFactory.decodeResource(getResources(), mReachedResId);
        }
        if (mUnreachBitmap == null) {
            mUnreachBitmap = BitmapFactory.decodeResource(getResources(), mUnreachResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled bitmaps are set to null so onAttachedToWindow knows to decode them again.
        if (mReachedBitmap != null) {
            mReachedBitmap.recycle();
            mReachedBitmap = null;
        }
        if (mUnreachBitmap != null) {
            mUnreachBitmap.recycle();
            mUnreachBitmap = null;
        }
    }
}
