/*
 * Builds a "Crash" entry that is valid only once a positive native or JNI crash count has been
 * reported. verifySelf returns the init flag that either setter sets.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class CrashLogger extends CommonStsLog implements CrashLogCollector {
    private static final String LOG_MODULE_CRASH = "Crash";     // 模块名称
    private static final String CRASH_NATIVE = "NativeCrash";   // native崩溃次数
    private static final String CRASH_JNI = "JNICrash";         // JNI调用崩溃次数

    private boolean init = false;

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        return init;
    }

    @Override
    public void nativeCrash(int count) {
        // A count of zero or below is ignored entirely, so a session with no crashes yields an
        // entry that verifySelf rejects.
        if (count > 0) {
            init = true;
            put(CRASH_NATIVE, count);
        }
    }

    @Override
    public void jniCrash(int count) {
        if (count > 0) {
            init = true;
            put(CRASH_JNI, count);
        }
    }

    @Override
    public String getSource() {
        return LOG_MODULE_CRASH;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
