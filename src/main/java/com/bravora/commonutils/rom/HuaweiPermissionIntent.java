/*
 * Explicit Intent for a vendor security app's permission screen, passing the calling app's package
 * name in the "packageName" extra; it sets no action and no NEW_TASK flag.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 华为权限Intent
 *
 */
public class HuaweiPermissionIntent extends Intent {
    private static final String packageName = "com.huawei.systemmanager";
    private static final String className = "com.huawei.permissionmanager.ui.MainActivity";
    private static final String name = "packageName";

    public HuaweiPermissionIntent(Context context) {
        putExtra(name, context.getPackageName());
        setClassName(packageName, className);
    }
}
