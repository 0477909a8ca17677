/*
 * Implicit Intent for a vendor security screen, resolved by its action plus the default category,
 * with the calling app's package name in the "packageName" extra.
 */
package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

public class MeizuPermissionIntent extends Intent {
    private static final String action = "com.meizu.safe.security.SHOW_APPSEC";
    private static final String name = "packageName";

    public MeizuPermissionIntent(Context context) {
        setAction(action);
        addCategory(Intent.CATEGORY_DEFAULT);
        putExtra(name, context.getPackageName());
    }
}
