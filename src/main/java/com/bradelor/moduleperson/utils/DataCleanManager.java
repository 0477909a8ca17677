/*
 * Measures and clears the app's video and message cache folders, and turns byte counts into
 * readable text. getTotalCacheSize gets both folders from FileUtil and stores them in static
 * fields. It sums their sizes recursively with getFolderSize and formats the total with
 * getFormatSize. clearAllCache deletes the folders held in those fields, so it reaches them only
 * after getTotalCacheSize has run in the same process.
 */
package com.bradelor.moduleperson.utils;

import android.content.Context;
import android.util.Log;

import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {
    private static final String TAG = "DataCleanManager";
    /**
     * Set by getTotalCacheSize and read by clearAllCache; null until the first size query.
     */
    private static File videoFile, messageFile;

    public static String getTotalCacheSize(Context context)throws Exception{
        videoFile=new File(FileUtil.getCacheVideoDir());
        messageFile=new File(FileUtil.getCacheMessageDir());
        long cacheSize=getFolderSize(videoFile);
        Log.v(TAG,"cacheSize=="+cacheSize);
        cacheSize =cacheSize+getFolderSize(messageFile);
        // The external cache size is only logged; the returned string covers the video and message
        // folders alone.
        long cacheSize2= getFolderSize(context.getExternalCacheDir());
        Log.v(TAG,"cacheSize2=="+cacheSize2);
        return getFormatSize(cacheSize);
    }
    public static void clearAllCache() {
        deleteDir(videoFile);
        deleteDir(messageFile);
    }

    /**
     * Deletes depth first: every child goes before the directory itself, because File.delete fails
     * on a non-empty directory. The first child that fails stops the walk and returns false,
     * leaving the rest in place. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // delete the directory's children recursively
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // the directory is empty now and can be deleted
        return dir.delete();
    }

    /**
     * Sums file lengths under file and descends into subdirectories. Any exception is caught and
     * printed, and the sum gathered so far is returned. This includes the one raised when
     * listFiles gives null because file is not a readable directory, and then the result is 0.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // recurse into subdirectories
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String getFormatSize(long size) {
        Log.v(TAG,"size=="+size);
        // Anything under 1024 bytes prints "0kB". For example, 5,242,880 bytes gives 5120 KB and
        // prints "5.0MB".
        double kiloByte = size/1024d;
        if(kiloByte < 1) {
            return (long) kiloByte + "kB";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            // Going through Double.toString makes rounding work on the printed decimal, not the
            // binary double. For example, 1536 bytes gives 1.5 KB and prints "1.5KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraByte = gigaByte/1024;
        if(teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
