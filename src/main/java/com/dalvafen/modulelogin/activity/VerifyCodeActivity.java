package com.dalvafen.modulelogin.activity;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModuleLoginRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class VerifyCodeActivity extends Activity {
}
