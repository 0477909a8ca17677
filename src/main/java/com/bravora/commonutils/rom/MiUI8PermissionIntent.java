/*
 * Explicit Intent for a vendor security center's permission editor, with both an action and a
 * component set and the calling package in "extra_pkgname"; it differs from MiUIPermissionIntent
 * only in its target activity, PermissionsEditorActivity.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 小米权限Intent MIUI8
 *
 */

public class MiUI8PermissionIntent extends Intent {
    private static final String name = "extra_pkgname";
    private static final String packageName = "com.miui.securitycenter";
    private static final String className = "com.miui.permcenter.permissions.PermissionsEditorActivity";
    private static final String action = "miui.intent.action.APP_PERM_EDITOR";

    public MiUI8PermissionIntent(Context context) {
        setAction(action);
        putExtra(name, context.getPackageName());
        setClassName(packageName, className);
    }
}
