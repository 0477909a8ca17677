package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the chenenyu Router library's route request: extras and flags for one route, then go.
 */
public interface IRouter {
    IRouter with(Bundle bundle);

    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    void go(Context context);
}
