/*
 * Builds an Intent that opens the system app-details settings screen for the calling package. On
 * API 9 and above it uses the APPLICATION_DETAILS_SETTINGS action with a package: URI built from
 * the Context's package name. Older releases get a VIEW intent aimed explicitly at the settings
 * app's InstalledAppDetails activity, with the package name as an extra. FLAG_ACTIVITY_NEW_TASK
 * lets it start from a non-Activity Context.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * 应用权限Intent
 *
 */
public class CommonPermissionIntent extends Intent {

    private static final String scheme = "package";
    private static final String packageName = "com.android.settings";
    private static final String className = "com.android.settings.InstalledAppDetails";
    private static final String name = "com.android.settings.ApplicationPkgName";
    private static final String action = "android.settings.APPLICATION_DETAILS_SETTINGS";

    public CommonPermissionIntent(Context context) {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setAction(action);
            Uri uri = Uri.fromParts(scheme, context.getPackageName(), null);
            setData(uri);
        } else {
            setAction(Intent.ACTION_VIEW);
            putExtra(name, context.getPackageName());
            setClassName(packageName, className);
        }
    }
}
