/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous one. On a crash it shows a toast from a new Looper thread, gathers the app version and
 * every readable static field of Build and Build.VERSION into an ordered map, and writes that map
 * plus the stack traces to a timestamped file under the crash directory's "native" folder. It then
 * waits three seconds, passes the exception to the previous handler and kills the process. init
 * must run first, because it sets both mContext and FILE_PATH, which the crash path uses.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeCrashManager implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //用来存储设备信息和异常信息
    private Map<String, String> mMapInfos = new LinkedHashMap<String, String>();

    /**
     * Text of the long toast shown on a crash.
     */
    private static final String ERROR_MESSAGE = "Application Not Responding!";
    private DateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String TAG = "NativeCrashManager";
    /**
     * Stays null until init runs.
     */
    private static String FILE_PATH = null;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static NativeCrashManager mInstance = new NativeCrashManager();
    private Context mContext;

    private NativeCrashManager() {

    }

    public static NativeCrashManager getInstance() {
        return mInstance;
    }

    /**
     * Calling init again updates the context and path but keeps the earlier saved handler rather
     * than saving this one.
     */
    public void init(Context context) {
        mContext = context;
        //存放文件的路径
        FILE_PATH = FileUtil.getCrashDir("") + "/native";
        Log.d(TAG, "init: ------->" + FILE_PATH);
        //获取系统默认的UncaughtException处理器（再次初始化时不把自己当作默认处理器，否则会无限递归）
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //当UncaughtException发生时会转入该重写的方法来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the first branch runs only
        // then; every real exception takes the else branch, which also calls the previous handler
        // after the wait.
        if (!handleException(thread, ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //等待后结束进程
            try {
                // The three-second pause gives the toast thread time to display before the process
                // ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义的错误处理
     *
     * @param throwable
     * @return true(处理掉了错误) or false
     */
    private boolean handleException(Thread thread, final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // Toast needs a thread with a prepared Looper, so a fresh thread prepares one and loops;
        // it never quits and lasts until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, ERROR_MESSAGE, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        //收集设备信息
        collectDeviceInfo(mContext);
        //保存错误报告文件
        saveCrashInfoToFile(throwable);

        return true;
    }


    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the literal text "Null".
                String versionName = pi.versionName == null ? "Null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                mMapInfos.put("versionName", versionName);
                mMapInfos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
            e.printStackTrace();
        }

        // Reflection over Build's declared fields turns each into a map entry, e.g. MODEL becomes
        // key "MODEL". A null value fails in toString and is skipped, and arrays such as
        // SUPPORTED_ABIS render as "[a, b]".
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object obj = field.get(null);
                String value = obj.toString();
                if (obj instanceof String[]) {
                    value = Arrays.toString((String[]) obj);
                }
                mMapInfos.put(field.getName(), value);
                Log.d(TAG, field.getName() + " : " + value);
            } catch (IllegalAccessException | NullPointerException e) {
                Log.e(TAG, "an error occured when collect crash info", e);
                e.printStackTrace();
            }
        }
        // Build.VERSION entries go into the same map, so a name matching a Build field overwrites
        // its value. Failures here are dropped without logging.
        Field[] verFields = Build.VERSION.class.getDeclaredFields();
        for (Field field : verFields) {
            try {
                field.setAccessible(true);
                Object obj = field.get(null);
                String value = obj.toString();
                if (obj instanceof String[]) {
                    value = Arrays.toString((String[]) obj);
                }
                mMapInfos.put(field.getName(), value);
                Log.d(TAG, field.getName() + " : " + value);
            } catch (IllegalAccessException | NullPointerException e) {

            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 空字符串
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes one "key=value" line, in the order it was first inserted.
        for (Map.Entry<String, String> entry : mMapInfos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // printStackTrace already includes the cause chain, and each cause is then printed again
        // as its own full trace.
        Throwable cause = ex.getCause();
        // 循环取出Cause
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        Log.d(TAG, "saveCrashInfoToFile: ----->\n" + sb.toString());
        String fileName = null;
        long timestamp = System.currentTimeMillis();
        String time = mFormat.format(new Date());
        // File name is "crash_" plus epoch milliseconds and the app version name, so successive
        // crashes do not share a file.
        fileName = "crash_" + timestamp + "_" + AppVersionUtil.getAppVersionName(mContext) + ".txt";
        String path = FILE_PATH;
        File dir = new File(path);
        // If the folder cannot be created, the FileOutputStream constructor throws
        // FileNotFoundException, which is caught, and no file is written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path + "/" + fileName);
            fos.write(sb.toString().getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always returns an empty string; the caller ignores it.
        return "";
    }

}
