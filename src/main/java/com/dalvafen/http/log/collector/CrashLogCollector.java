/*
 * Declares reporting of native crash counts and JNI call crash counts for the Crash log.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface CrashLogCollector extends IStsLogCollector {
    // native崩溃次数
    void nativeCrash(int count);

    // JNI调用崩溃次数
    void jniCrash(int count);
}
