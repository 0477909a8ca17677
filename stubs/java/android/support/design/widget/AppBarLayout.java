package android.support.design.widget;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the type AppBarLayout that it tells
 * views apart by, with the members it calls on one; no view of this app is one (they are AndroidX
 * views).
 */
public class AppBarLayout {

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public int getTotalScrollRange() {
        return 0;
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
