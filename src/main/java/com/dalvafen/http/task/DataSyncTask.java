/*
 * Copies files left by an older version of the app into the new app directory on a separate
 * thread. execute returns at once; each top-level file or folder is copied under destDir by its
 * own name, folders are copied recursively, and a file that already exists at the target is left
 * alone. A failure is logged per top-level entry, and the loop goes on with the next one.
 */
package com.dalvafen.http.task;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 在后台线程中把旧版本应用的文件（资源与日志）复制到新版本的应用目录，已存在的文件不覆盖
 */
public class DataSyncTask {

    private static final String TAG = "DataSyncTask";

    /**
     * Sources and target are fixed when the task is built; the list is read later, on the worker
     * thread.
     */
    private final List<File> mFiles;
    private final String mDestDir;

    public DataSyncTask(List<File> files, String destDir) {
        mFiles = files;
        mDestDir = destDir;
    }

    public void execute() {
        // No thread starts when there is nothing to copy or no target.
        if (mFiles == null || mFiles.isEmpty() || mDestDir == null) {
            return;
        }
        // Named with TAG so it can be found in thread dumps; it is not a daemon, and nothing joins
        // or cancels it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File destDir = new File(mDestDir);
                for (File file : mFiles) {
                    try {
                        copy(file, new File(destDir, file.getName()));
                    } catch (IOException e) {
                        // Catching per entry lets the remaining entries still be copied; within
                        // one folder, though, the first failing child stops its later siblings.
                        Log.w(TAG, "sync " + file + " failed", e);
                    }
                }
            }
        }, TAG);
        thread.start();
    }

    /**
     * Copies src to dest, recursing into folders; the target folders are created only once a file
     * inside them is copied.
     */
    private static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            // listFiles returns null when the folder cannot be read; that folder is then skipped
            // without an error.
            if (children == null) {
                return;
            }
            for (File child : children) {
                copy(child, new File(dest, child.getName()));
            }
            return;
        }
        // Skips special files and leaves an existing target as it is, so running the task again
        // never overwrites anything.
        if (!src.isFile() || dest.exists()) {
            return;
        }
        File parent = dest.getParentFile();
        // Creates the missing parent folders; if mkdirs fails, the error goes to the caller, which
        // logs it.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // Streams in 8 KB chunks, so big logs are never held in memory whole; try-with-resources
        // closes both streams.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Removes the partial file; otherwise the exists check would skip it on the next run
            // and leave it cut short.
            dest.delete();
            throw e;
        }
    }
}
