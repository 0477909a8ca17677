package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the nested-scrolling parent helper,
 * the AndroidX one.
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
