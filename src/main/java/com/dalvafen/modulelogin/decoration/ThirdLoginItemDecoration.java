/*
 * Adds horizontal spacing to a row of third-party login items in a RecyclerView. Each item gets
 * the configured offset on its inner sides only, so the outer edges stay flush and neighbours sit
 * two offsets apart. The sides are mirrored when the default locale is right-to-left.
 */
package com.dalvafen.modulelogin.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelogin.R;

import java.util.Locale;

public class ThirdLoginItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int mItemOffset;

    public ThirdLoginItemDecoration(Context context, int itemOffset) {
        mContext = context;
        // A zero or negative offset falls back to the login_item_padding_30 dimension, converted
        // to pixels.
        if (itemOffset > 0) {
            mItemOffset = itemOffset;
        } else {
            mItemOffset = mContext.getResources().getDimensionPixelSize(R.dimen.login_item_padding_30);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int childCount = state.getItemCount();
        // With a single item, no spacing is added.
        if (childCount == 1) {
            return;
        }

        // The direction comes from the default locale, not from the RecyclerView's own layout
        // direction.
        boolean isLayoutRTL = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                ViewCompat.LAYOUT_DIRECTION_RTL);

        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            if (isLayoutRTL) {
                outRect.left = mItemOffset;
                outRect.right = 0;
            } else {
                outRect.left = 0;
                outRect.right = mItemOffset;
            }
        } else if (position == childCount - 1) {
            if (isLayoutRTL) {
                outRect.left = 0;
                outRect.right = mItemOffset;
            } else {
                outRect.left = mItemOffset;
                outRect.right = 0;
            }
        } else {
            outRect.left = mItemOffset;
            outRect.right = mItemOffset;
        }
    }
}
