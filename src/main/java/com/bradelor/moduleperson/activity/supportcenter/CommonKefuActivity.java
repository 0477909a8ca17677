package com.bradelor.moduleperson.activity.supportcenter;

import android.app.Activity;

/**
 * The vendor's help centre that {@link SupportCenterActivity} opens once the KF5 sign-in succeeded
 * and no chat or ticket page was asked for. The first commit holds no screen for it, so it stands
 * as a bare activity.
 */
public class CommonKefuActivity extends Activity {
}
