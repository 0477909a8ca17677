/*
 * Logs to Android logcat and, once a file path has been set, appends the same line to that file.
 * Each level method runs only when output is enabled or extra arguments are passed, and then calls
 * writeFile. writeFile needs a stream opened by enableFileOutput, which closeFileOutput releases.
 * A write error also closes the stream, so later lines go to logcat only.
 */
package com.dalvafen.device.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class LogcatUtil {

    private static boolean logOutputEnabled = false;

    private static FileOutputStream mOutputStream;
    private static SimpleDateFormat mDateFormat;

    /**
     * Opens the file in append mode. An empty path or a failure to open leaves the current stream
     * unchanged.
     */
    public static void enableFileOutput(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                mOutputStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void closeFileOutput() {
        // Dropping the format makes the next writeFile build it again.
        if (null != mDateFormat) {
            mDateFormat = null;
        }
        if (null != mOutputStream) {
            try {
                mOutputStream.flush();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutputStream = null;
            }
        }
    }

    public static void enableLogOutput(boolean flag) {
        logOutputEnabled = flag;
    }

    /**
     * Writes each line as UTF-8 in the form time/level/tag: msg, with the time given as month-day
     * hour:minute:second.millis.
     */
    private static synchronized void writeFile(String level, String tag, String msg) {
        if (null != mOutputStream) {
            if (null == mDateFormat) {
                mDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            }
            synchronized (mOutputStream) {
                String date = mDateFormat.format(System.currentTimeMillis());
                String logContent = date + "/" + level + "/" + tag + ": " + msg + "\n";
                try {
                    mOutputStream.write(logContent.getBytes("utf-8"));
                } catch (IOException e) {
                    // On a failed write the stream is closed and cleared, so file output stops
                    // until enableFileOutput is called again.
                    e.printStackTrace();
                    try {
                        mOutputStream.flush();
                        mOutputStream.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    } finally {
                        mOutputStream = null;
                    }
                }
            }
        }
    }

    public static void v(String tag, String string, Object... args) {
        // Passing any extra argument forces output even when logging is disabled, but the
        // arguments are not added to the message. The same rule holds in d, i, w and e.
        if (logOutputEnabled || args.length > 0) {
            Log.v(tag, string);
            writeFile("V", tag, string);
        }
    }

    public static void d(String tag, String string, Object... args) {
        if (logOutputEnabled || args.length > 0) {
            Log.d(tag, string);
            writeFile("D", tag, string);
        }
    }

    public static void i(String tag, String string, Object... args) {
        if (logOutputEnabled || args.length > 0) {
            Log.i(tag, string);
            writeFile("I", tag, string);
        }
    }

    public static void w(String tag, String string, Object... args) {
        if (logOutputEnabled || args.length > 0) {
            Log.w(tag, string);
            writeFile("W", tag, string);
        }
    }

    public static void e(String tag, String string, Object... args) {
        if (logOutputEnabled || args.length > 0) {
            Log.e(tag, string);
            writeFile("E", tag, string);
        }
    }
}
