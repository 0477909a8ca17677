package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the old Android support library (not served: the served SmartRefreshLayout,
 * io.github.scwang90, was built against it, before AndroidX): the context helpers it calls, handed
 * on to AndroidX.
 */
public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
