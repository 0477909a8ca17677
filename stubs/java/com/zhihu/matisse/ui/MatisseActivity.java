package com.zhihu.matisse.ui;

import android.app.Activity;

/**
 * Stand-in for the Matisse image picker's screen (not served by a registry): a plain screen; the
 * pictures a user chooses come back as its result (see com.zhihu.matisse.Matisse).
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
}
