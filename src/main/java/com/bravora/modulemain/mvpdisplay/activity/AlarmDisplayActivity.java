package com.bravora.modulemain.mvpdisplay.activity;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModuleMainRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class AlarmDisplayActivity extends Activity {
}
