package com.bradelor.moduleperson.activity.setting;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModulePersonRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class SettingActivity extends Activity {
}
