package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the nested-scrolling child helper,
 * the AndroidX one.
 */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
