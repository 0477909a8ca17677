package android.support.v4.view;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the nested-scrolling parent role,
 * the AndroidX one's.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
