package android.support.v4.view;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the type NestedScrollingChild that
 * it tells views apart by; no view of this app is one (they are AndroidX views).
 */
public interface NestedScrollingChild {
}
