/*
 * Spaces the cells of a grid. Outer edges get a full gap, and neighbouring inner edges get half
 * each, adding up to one full gap. Every item gets a top gap, and only final-row items also get
 * one below. For layouts other than GridLayoutManager only the top gap is set. Left and right swap
 * when the default locale reads right to left.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.Locale;

public class DemoDeviceDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DemoDeviceDecoration";

    private int mDividerHeight = 0;
    private Paint mPaint;
    private Context mContext;
    /**
     * Read once from the default locale in the constructor, where 0 means left to right, so a
     * later locale change is not picked up.
     */
    private int mDirection = -1;   // 方向,-1初始化默认值

    public DemoDeviceDecoration(Context context) {
        mContext = context;
        mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding_8);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public DemoDeviceDecoration(Context context, @DimenRes int resId) {
        // Delegating first sets up the paint and direction, then the default gap is replaced by
        // the given dimension.
        this(context);
        mDividerHeight = context.getResources().getDimensionPixelSize(resId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = mDividerHeight;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            int bottom = parent.getAdapter().getItemCount();

            // 首列外侧间隔为1倍dividerHeight，内侧为半倍
            if (position % spanCount == 0) {
                if (mDirection == 0) {  // LTR
                    outRect.left = mDividerHeight;
                    outRect.right = mDividerHeight / 2;
                } else {    // RTL
                    outRect.right = mDividerHeight;
                    outRect.left = mDividerHeight / 2;
                }
            } else if(position == (position / spanCount + 1) * spanCount - 1) {
                if (mDirection == 0) {  // LTR
                    outRect.left = mDividerHeight / 2;
                    outRect.right = mDividerHeight;
                } else {    // RTL
                    outRect.right = mDividerHeight / 2;
                    outRect.left = mDividerHeight;
                }
            } else {
                // 中间列左右各半倍间隔
                outRect.left = mDividerHeight / 2;
                outRect.right = mDividerHeight / 2;
            }

            // 最后一行底部间隔为1倍的dividerHeight
            int lineCount = bottom / spanCount;
            // Rounds up to whole rows. For example, 7 items in 3 spans give 2 plus 1, so 3 rows,
            // and position 6 is the only one in the last row.
            if (bottom % spanCount != 0) {
                lineCount++;
            }
            if (position / spanCount == lineCount - 1) {
                outRect.bottom = mDividerHeight;
            }
        }
    }
}
