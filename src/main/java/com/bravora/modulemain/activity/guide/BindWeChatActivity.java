package com.bravora.modulemain.activity.guide;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModuleMainRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class BindWeChatActivity extends Activity {
}
