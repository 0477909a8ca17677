package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bravora.commonutils.helper.CommonConstant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's file tree and plain file operations.
 * <p>
 * Everything lives under one root folder: {@code <external storage>/<APP_FILE_PATH>}, or the
 * app's private external files folder when {@link CommonConstant#ODM_USE_APP_PRIVATE_STORAGE_DIR}
 * is set. Below it: {@code Cache/} (thumbnails, videos, messages, other cache files),
 * {@code Download/} (apks, audio), {@code Logs/}, {@code Crash/} and {@code IMGADV/} (the splash
 * advert picture).
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** Folder name used when the app does not choose another one. */
    private static final String DEFAULT_APP_FILE_PATH = "AppData";

    /** Name of the root folder below external storage; the application may change it. */
    public static String APP_FILE_PATH = DEFAULT_APP_FILE_PATH;

    private static final String DIR_CACHE = "Cache";
    private static final String DIR_CACHE_THUMB = DIR_CACHE + "/Thumb";
    private static final String DIR_CACHE_VIDEO = DIR_CACHE + "/Video";
    private static final String DIR_CACHE_MESSAGE = DIR_CACHE + "/Message";
    private static final String DIR_DOWNLOAD_APK = "Download/Apk";
    private static final String DIR_DOWNLOAD_AUDIO = "Download/Audio";
    private static final String DIR_LOGS = "Logs";
    private static final String DIR_CRASH = "Crash";
    private static final String DIR_IMG_ADV = "IMGADV";

    private static Context sContext;

    /**
     * Sets the root folder name and creates the folder tree below it.
     */
    public static void initialize(String appFilePath, Context context) {
        if (!TextUtils.isEmpty(appFilePath)) {
            APP_FILE_PATH = appFilePath;
        }
        sContext = context.getApplicationContext();
        String[] dirs = {DIR_CACHE_THUMB, DIR_CACHE_VIDEO, DIR_CACHE_MESSAGE, DIR_DOWNLOAD_APK,
                DIR_DOWNLOAD_AUDIO, DIR_LOGS, DIR_CRASH, DIR_IMG_ADV};
        for (String dir : dirs) {
            File file = new File(getRootDir(), dir);
            if (!file.exists() && !file.mkdirs()) {
                Log.w(TAG, "initialize: cannot create " + file);
            }
        }
    }

    /**
     * Moves the folder of the default name to the folder name now set in {@link #APP_FILE_PATH},
     * so that files written before the rename are kept. Nothing happens when the new folder
     * already exists.
     */
    public static void modifyFileName(Context context) {
        if (DEFAULT_APP_FILE_PATH.equals(APP_FILE_PATH)) {
            return;
        }
        File external = Environment.getExternalStorageDirectory();
        File oldDir = new File(external, DEFAULT_APP_FILE_PATH);
        File newDir = new File(external, APP_FILE_PATH);
        if (oldDir.isDirectory() && !newDir.exists()) {
            if (!oldDir.renameTo(newDir)) {
                Log.w(TAG, "modifyFileName: cannot rename " + oldDir + " to " + newDir);
            }
        }
    }

    /**
     * Version 2.x of the app kept its pictures and recordings as loose files directly in
     * {@code <external storage>/<app name>}; version 3 keeps that folder for sub-folders only.
     *
     * @return the loose files left there by version 2.x (may be empty)
     */
    public static List<File> getFileOnAPP2X(Context context) {
        List<File> result = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), AppVersionUtil.getAppName(context));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    private static File getRootDir() {
        if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR && sContext != null) {
            File dir = sContext.getExternalFilesDir(null);
            if (dir != null) {
                return dir;
            }
        }
        return new File(Environment.getExternalStorageDirectory(), APP_FILE_PATH);
    }

    private static String getDir(String dir) {
        return new File(getRootDir(), dir).getAbsolutePath();
    }

    private static String getFilePath(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return getDir(dir) + File.separator;
        }
        return getDir(dir) + File.separator + name;
    }

    /**
     * @return the log folder, ending with a separator
     */
    public static String getLogsDir() {
        return getDir(DIR_LOGS) + File.separator;
    }

    /**
     * @return the crash folder for an empty name, otherwise the path of that name inside it
     */
    public static String getCrashDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return getDir(DIR_CRASH);
        }
        return getFilePath(DIR_CRASH, name);
    }

    /**
     * @return the path of the splash advert picture of this name
     */
    public static String getIMGADV(String name) {
        return getFilePath(DIR_IMG_ADV, name);
    }

    public static String getCacheDir(String name) {
        return getFilePath(DIR_CACHE, name);
    }

    public static String getCacheThumbDir() {
        return getDir(DIR_CACHE_THUMB);
    }

    public static String getCacheVideoDir() {
        return getDir(DIR_CACHE_VIDEO);
    }

    public static String getCacheMessageDir() {
        return getDir(DIR_CACHE_MESSAGE);
    }

    /**
     * @return the path of the downloaded apk of this name; for an empty name the apk folder,
     * ending with a separator
     */
    public static String getDownloadApk(String name) {
        return getFilePath(DIR_DOWNLOAD_APK, name);
    }

    public static String getDownloadAudio(String name) {
        return getFilePath(DIR_DOWNLOAD_AUDIO, name);
    }

    /**
     * Creates the file, and its folders, when it does not exist yet.
     *
     * @return the path of the file
     */
    public static String createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.w(TAG, "createFile: " + path, e);
        }
        return file.getAbsolutePath();
    }

    public static String createFile(String dir, String name) {
        return createFile(new File(dir, name).getAbsolutePath());
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * @param overwrite whether an existing destination file is replaced
     * @return true when the destination holds a copy of the source afterwards
     */
    public static boolean copyFile(String srcPath, String desPath, boolean overwrite) {
        File src = new File(srcPath);
        File des = new File(desPath);
        if (!src.isFile()) {
            return false;
        }
        if (des.exists()) {
            if (!overwrite) {
                return false;
            }
            des.delete();
        }
        createFile(desPath);
        return writeStream(src, des, false);
    }

    /**
     * Appends the content of {@code part} to {@code target}.
     */
    public static boolean mergeFile(File target, File part) {
        if (!part.isFile()) {
            return false;
        }
        createFile(target.getAbsolutePath());
        return writeStream(part, target, true);
    }

    private static boolean writeStream(File from, File to, boolean append) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new BufferedOutputStream(new FileOutputStream(to, append));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeStream: " + from + " -> " + to, e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Writes the text (UTF-8) to the file, replacing what it held.
     */
    public static boolean writeStringToFile(String text, String path) {
        createFile(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path, false);
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeStringToFile: " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * @return the file content as UTF-8 text, or null when it cannot be read
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "readFileToString: " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Saves the picture as a JPEG file at the path.
     */
    public static boolean savePicCache(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        createFile(path);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path, false));
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "savePicCache: " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
