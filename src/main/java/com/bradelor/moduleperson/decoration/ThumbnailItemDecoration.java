/*
 * Adds a fixed gap of mDivide pixels to each RecyclerView item except the first and last adapter
 * positions. In horizontal mode the gap goes on the item's trailing side, judged by the default
 * locale's direction. In vertical mode it goes below the item.
 */
package com.bradelor.moduleperson.decoration;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * 给除首尾之外的item添加间距
 **/
public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "ThumbnailItemDecoration";
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;
    /**
     * Gap size in pixels.
     */
    private int mDivide = 5;
    private int mOrientation = HORIZONTAL;

    public ThumbnailItemDecoration(int divide) {
        this.mDivide = divide;
    }

    /**
     * Any value other than HORIZONTAL gives vertical spacing; it takes effect on the next layout
     * pass.
     */
    public void setOritation(int orientation) {
        this.mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
        int childCount = parent.getAdapter().getItemCount();
        Log.d(TAG, "childCount--> " + childCount + ", adapterPosition-->" + adapterPosition);
        // The first and last items get no offset at all, so no gap is added before item 1 or after
        // the final item.
        if (adapterPosition == 0 || adapterPosition == childCount - 1) {
            return;
        }
        // In right-to-left locales the gap goes on the left, which is the side facing the next
        // item.
        if (mOrientation == HORIZONTAL) {
            int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                outRect.set(mDivide, 0, 0, 0);//left
            } else {
                outRect.set(0, 0, mDivide, 0);//right
            }
        } else {
            outRect.set(0, 0, 0, mDivide);
        }
    }

}
