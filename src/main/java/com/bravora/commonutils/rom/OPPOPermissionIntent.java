/*
 * Explicit Intent for a vendor safe-center permission manager activity, passing the calling app's
 * package name in the "packageName" extra, with no action and no NEW_TASK flag.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * OPPO权限Intent
 *
 */
public class OPPOPermissionIntent extends Intent {
    private static final String name = "packageName";
    private static final String packageName = "com.coloros.safecenter";
    private static final String className = "com.coloros.safecenter.permission.PermissionManagerActivity";

    public OPPOPermissionIntent(Context context) {
        putExtra(name, context.getPackageName());
        setClassName(packageName, className);
    }
}
