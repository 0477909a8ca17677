// Stand-in for the chenenyu Router library (not served by a registry): route keys to activities.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.chenenyu.router.template.ParamInjector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chenenyu Router library (not served by a registry): route keys registered by
 * {@link RouteTable}s are resolved to activity classes and started with an intent; unknown keys are
 * logged and go nowhere, as with the library.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    private Router() {
    }

    public static synchronized void addRouteTable(RouteTable table) {
        table.handle(ROUTES);
    }

    static synchronized Class<?> find(String path) {
        // Paths are looked up here by exact key only; the library also resolves a path through its
        // registered matchers, such as scheme and implicit-intent matching, which this stub does
        // not have.
        return ROUTES.get(path);
    }

    public static IRouter build(String path) {
        return new RealRouter(path);
    }

    /** Runs the generated {@code Target$$Router$$ParamInjector} of the object's class, if there is one. */
    public static void injectParams(Object obj) {
        try {
            Class<?> injector = Class.forName(obj.getClass().getName() + "$$Router$$ParamInjector");
            ((ParamInjector) injector.newInstance()).inject(obj);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no param injector for " + obj.getClass().getName());
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class RealRouter implements IRouter {
        private final String path;
        private final Bundle extras = new Bundle();
        private int flags;

        RealRouter(String path) {
            this.path = path;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        @Override
        public IRouter with(String key, Object value) {
            if (value == null) {
                extras.putString(key, null);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Bundle) {
                extras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("unsupported extra " + key + ": " + value.getClass());
            }
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        @Override
        public void go(Context context) {
            Class<?> target = find(path);
            if (target == null) {
                Log.w(TAG, "no route for " + path);
                return;
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(extras);
            intent.addFlags(flags);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
