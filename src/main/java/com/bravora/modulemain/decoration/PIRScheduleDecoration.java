/*
 * Adds a fixed gap below every item, sized from the shared default padding dimension. The other
 * three sides stay at zero from the base call.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

public class PIRScheduleDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight = 0;
    private int mColumn;

    public PIRScheduleDecoration(Context context, int column) {
        mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding);
        mColumn = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The last item also gets this gap, so the list ends with space below it.
        outRect.bottom = mDividerHeight;
    }
}
