/*
 * Extends the shared text picker with one line of description text drawn just right of the
 * picker's center. init sets up the description paint and, when XML attributes are present, reads
 * a selected-item background from this view's styleable and the text size and colors from the
 * parent picker's styleable. onDraw lets the parent draw first and then paints the description on
 * top, so setDescription only changes what the next draw shows.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;

public class SampleTextPickerView extends TextPickerView {

    private int mTextColor;
    private int mSelectedTextColor;
    private Paint mDescriptionPaint;
    private String mDescription = "";
    /**
     * Raw pixel size from itemTextSize, 12 when unset; it is applied only to the description
     * paint.
     */
    private float mTextSize;
    public SampleTextPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public SampleTextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SampleTextPickerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mDescriptionPaint = new Paint();
        mDescriptionPaint.setAntiAlias(true);
        mDescriptionPaint.setStyle(Paint.Style.FILL);
        // Without attributes the paint keeps Paint's default size and color.
        if(attrs == null){
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SampleTextPickerView);

        Drawable selectedBackground = typedArray.getDrawable(R.styleable.SampleTextPickerView_selectBackground);
        // Only a non-null drawable replaces the inherited center background, so leaving out
        // selectBackground keeps the parent's default.
        if(selectedBackground != null){
            mCenterItemBackground = selectedBackground;
        }

        typedArray.recycle();

        // Reads the attributes the parent picker declares, so the description matches the item
        // text size and uses the selected color, which falls back to the item color and then to
        // black.
        TypedArray pickerArray = context.obtainStyledAttributes(attrs, com.bravora.commonutils.R.styleable.TextPickerView);
        mTextSize = pickerArray.getDimension(com.bravora.commonutils.R.styleable.TextPickerView_itemTextSize, 12);

        mTextColor = pickerArray.getColor(com.bravora.commonutils.R.styleable.TextPickerView_itemTextColor, Color.BLACK);
        mSelectedTextColor = pickerArray.getColor(com.bravora.commonutils.R.styleable.TextPickerView_selectedTextColor, mTextColor);
        pickerArray.recycle();

        mDescriptionPaint.setTextSize(mTextSize);
        mDescriptionPaint.setColor(mSelectedTextColor);
    }

    protected void onDraw(Canvas canvas){
        // The parent draws first, so the description lands on top of the items.
        super.onDraw(canvas);
        drawDescription(canvas);
    }

    private void drawDescription(Canvas canvas) {
        // A null or empty description draws nothing.
        if(TextUtils.isEmpty(mDescription)){
            return;
        }

        Rect rect = new Rect();
        mDescriptionPaint.getTextBounds(mDescription, 0 ,mDescription.length(), rect);

        // x is half the view width plus half the width of "2018" plus 4 from DisplayUtil.dip2px,
        // so the text starts just past a centered item of that width; e.g. width 400, text width
        // 40 and 8 px give 200 + 20 + 8 = 228. y adds half the text bounds height to the middle,
        // since drawText takes a baseline.
        float textWidth = mDescriptionPaint.measureText("2018");
        float centerX = textWidth / 2;
        canvas.drawText(mDescription,
                getMeasuredWidth() / 2 + centerX + DisplayUtil.dip2px(getContext(), 4),
                getMeasuredHeight() / 2 + rect.height() / 2,
                mDescriptionPaint);
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
