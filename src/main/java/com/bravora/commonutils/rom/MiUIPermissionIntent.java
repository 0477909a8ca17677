/*
 * Explicit Intent for a vendor security center's permission editor, with both an action and a
 * component set and the calling package in "extra_pkgname"; its target activity,
 * AppPermissionsEditorActivity, is the one field that differs from MiUI8PermissionIntent.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 小米权限Intent
 *
 */
public class MiUIPermissionIntent extends Intent {
    private static final String name = "extra_pkgname";
    private static final String packageName = "com.miui.securitycenter";
    private static final String className = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
    private static final String action = "miui.intent.action.APP_PERM_EDITOR";

    public MiUIPermissionIntent(Context context) {
        setAction(action);
        putExtra(name, context.getPackageName());
        setClassName(packageName, className);
    }
}
