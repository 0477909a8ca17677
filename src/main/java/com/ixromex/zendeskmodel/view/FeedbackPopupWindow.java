/*
 * Builds a popup that holds a single list capped at 300dp tall, matches the parent in height and
 * wraps its content in width. Touches outside the popup dismiss it. Callers fill the list through
 * getListView.
 */
package com.ixromex.zendeskmodel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixromex.zendeskmodel.widget.MaxHeightListView;

public class FeedbackPopupWindow extends PopupWindow {
    public FeedbackPopupWindow(Context context) {
        super(context);
        FeedbackPopupWindow.this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        FeedbackPopupWindow.this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        FeedbackPopupWindow.this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        FeedbackPopupWindow.this.setOutsideTouchable(true);
        FeedbackPopupWindow.this.setFocusable(true);
        // This transparent drawable replaces the white one set above; the visible white comes from
        // the list's own background.
        FeedbackPopupWindow.this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        MaxHeightListView listView = new MaxHeightListView(context, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        int maxHeight = getMaxHeight(context);
        listView.setMaxHeight(maxHeight);
        listView.setBackgroundColor(0xffffffff);
        FeedbackPopupWindow.this.setContentView(listView);
    }

    private int getMaxHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts 300dp to pixels, for example density 2.0 gives 600 px and density 3.0 gives 900
        // px; the cast truncates fractions.
        return (int) (300 * displayMetrics.density);
    }

    public ListView getListView() {
        // The cast relies on the content view being the list set in the constructor; replacing the
        // content view with a non-ListView would throw ClassCastException.
        return (ListView) getContentView();
    }
}
