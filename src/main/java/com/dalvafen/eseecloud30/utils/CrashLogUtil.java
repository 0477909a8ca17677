/*
 * Checks the native and JNI crash-log folders for new files and reports how many appeared since
 * the previous check. handleCrash needs SD-card write permission and runs the check on a
 * ThreadManager worker. The file counts from the last run are kept in a private SharedPreferences
 * file. The first run only empties both folders and marks that it has run. Later runs report each
 * folder's increase through one CrashLogger upload, then cut any folder holding 20 or more files
 * down to its 10 newest and store the new counts.
 */
package com.dalvafen.eseecloud30.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.http.log.collector.CrashLogCollector;
import com.dalvafen.http.log.collector.CrashLogger;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class CrashLogUtil {

    private static final String CRASH_FILE = "crash_file";
    private static final String NATIVE_NUM = "native_num";
    private static final String JNI_NUM = "jni_num";
    private static final String IS_FIRST = "is_first";
    /**
     * This is the trim threshold per folder. removeFile keeps 10 files, so a folder is trimmed
     * once it reaches 20 and drops back to 10.
     */
    private static final int MAX_CRASH_CAPACITY = 20;

    public static void handleCrash(final Context context) {

        if (!PermissionUtil.isHasSDCardWritePermission(context)) {
            // 无读写SD卡的权限，不处理
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                handleCheckCrash(context);
            }
        });
    }

    private static void handleCheckCrash(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CRASH_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        String jniDir = FileUtil.getCrashDir("") + "/jni";
        String nativeDir = FileUtil.getCrashDir("") + "/native";
        // The first run returns here without storing any counts, so both start at the default 0
        // and every file written after that counts as new.
        if (sp.getBoolean(IS_FIRST, true)) {
            // 第一次进入，清空所有本地崩溃日志
            removeAllFile(jniDir);
            removeAllFile(nativeDir);
            spEdit.putBoolean(IS_FIRST, false).apply();
            return;
        }

        int lastNativeNum = sp.getInt(NATIVE_NUM, 0);
        int lastJniNum = sp.getInt(JNI_NUM, 0);
        int nativeNum = checkFileNum(nativeDir);
        // 检测是否有新的native 崩溃日志
        boolean isHasNewNativeCrash = nativeNum > lastNativeNum;
        int jniNum = checkFileNum(jniDir);
        // 检测是否有新的jni 崩溃日志
        boolean isHasJniCrash = jniNum > lastJniNum;
        // Example: the stored native count is 3 and the folder now holds 5, while the JNI folder
        // is unchanged. nativeCrash(2) is called, jniCrash is skipped, and a single upload carries
        // the report.
        if (isHasJniCrash || isHasNewNativeCrash) {
            // 如果有新的崩溃日志，则上报
            CrashLogCollector collector = new CrashLogger();
            if (isHasNewNativeCrash) {
                collector.nativeCrash(nativeNum - lastNativeNum);
            }
            if (isHasJniCrash) {
                collector.jniCrash(jniNum - lastJniNum);
            }
            collector.upload();
        }

        boolean isClearJni = false;
        // This uses the count taken before any deletion, so 20 or more files trigger trimming even
        // when no new crash was found.
        if (jniNum >= MAX_CRASH_CAPACITY) {
            // jni 目录下的崩溃日志已经达到上限，只保留最新的10条
            isClearJni = true;
            removeFile(jniDir);
        }
        boolean isClearNative = false;
        if (nativeNum >= MAX_CRASH_CAPACITY) {
            // native 目录下的崩溃日志已经达到上限，只保留最新的10条
            isClearNative = true;
            removeFile(nativeDir);
        }

        // A count is written only when it grew or the folder was trimmed. After trimming it is
        // recounted, giving 10 if every delete worked. If files disappear some other way, the
        // older, higher value stays stored.
        if (isClearNative || isHasNewNativeCrash) {
            // 记录最新的native 文件数量
            spEdit.putInt(NATIVE_NUM, isClearNative ? checkFileNum(nativeDir) : nativeNum).apply();
        }
        if (isClearJni || isHasJniCrash) {
            // 记录最新的jni 文件数量
            spEdit.putInt(JNI_NUM, isClearJni ? checkFileNum(jniDir) : jniNum).apply();
        }
    }

    private static void removeAllFile(String dirPath) {
        File crashDir = new File(dirPath);
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] files = crashDir.listFiles();
            try {
                // Delete results are not checked, so a file that cannot be deleted stays and is
                // counted on the next run.
                for (File file : files) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private static void removeFile(String dirPath) {
        File crashDir = new File(dirPath);
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] files = crashDir.listFiles();
            if (files != null) {
                // Sorted newest first by modification time, so indices 0 to 9 are the ten files
                // kept and everything after them is deleted.
                Arrays.sort(files, 0, files.length, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return Long.compare(o2.lastModified(), o1.lastModified());
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    if (i < 10) {
                        // 只取10条最新
                        continue;
                    }
                    try {
                        files[i].delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception stops the loop, so the remaining older files are left in
                        // place.
                        break;
                    }

                }
            }

        }
    }

    private static int checkFileNum(String dirPath) {
        File crashDir = new File(dirPath);
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] files = crashDir.listFiles();
            if (files != null) {
                return files.length;
            }
        }
        // A missing folder, a path that is not a directory, or a null listing all count as 0.
        return 0;
    }

}
